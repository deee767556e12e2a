import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Sends a text message to the given messaging address.
 */
public final class SmsSender implements Runnable {

	String messageText;
	String address;
	Thread worker;

	/**
	 * Sends the message, then clears the worker reference.
	 */
	public final void run() {
		System.gc();
		MessageConnection msgcon = null;

		try {
			msgcon = (MessageConnection) Connector.open(address);

			TextMessage smsmsg = (TextMessage) msgcon.newMessage(MessageConnection.TEXT_MESSAGE);
			smsmsg.setAddress(address);
			smsmsg.setPayloadText(messageText);
			msgcon.send(smsmsg);
			// cleared only after a successful send
			address = null;
		} catch (Throwable t) {
		} finally {
			// Null when open threw; close errors are ignored so worker is still cleared.
			if (msgcon != null) {
				try {
					msgcon.close();
				} catch (Exception e) {
				}
			}
		}

		// Reached after success or failure alike, because every throwable from the send is
		// swallowed above.
		synchronized (this) {
			worker = null;
			System.gc();
		}
	}
}
