/**
 * Background thread that passes messages to the status bar's flashStatus one at a time in the
 * highlight colour. It pauses messageDelay milliseconds between them and wraps back to the first
 * message after the last. setKeepGoing(false) clears the flag and stops the flashing under the
 * keepGoing lock. Because run re-checks the flag inside that lock, no further message appears
 * afterwards.
 */
class StatusFlasher extends Thread {
	protected int xPosition;
	protected int messageDelay;
	protected int currentMessage = 0;
	public String[] messages;
	protected StatusBar statusBar;
	protected BooleanWrapper keepGoing = new BooleanWrapper(true);

	public StatusFlasher(StatusBar statusBar, String[] messages, int messageDelay){
		super("Status Flasher");
		this.statusBar = statusBar;
		this.messages = messages;
		this.messageDelay = messageDelay;
	}

	public synchronized void setKeepGoing(boolean value){
		synchronized(keepGoing){
			keepGoing.setValue(value);
			if (!value)
				statusBar.stopFlashing();
		}
		return;
	}

	public void run(){
		while (keepGoing.getValue()){
			synchronized(keepGoing){
				if (keepGoing.getValue()){
					statusBar.flashStatus(messages[currentMessage],
						CollectionConfiguration.HIGHLIGHT_COLOR);
					currentMessage++;
					if (currentMessage >= messages.length)
						currentMessage = 0;
				}
			}

			try{
				Thread.sleep(messageDelay);
			}
			catch(InterruptedException e){}
		}
		return;
	}
}
