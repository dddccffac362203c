import java.awt.event.ActionListener;

import javax.swing.Timer;

/** A Timer that associates an action command string with the event
*   produced by a timeout.
*/
class CommandTimer extends Timer {
	
    /**
     * Replaced by the three-argument constructor or by setCommand.
     */
    String commandString = "timer-command"; // A default command-- should be overwritten
    													 	 // by one supplied by user.
    													 	 
	
	/** Constructor.
	*/
	public CommandTimer(int delay, ActionListener listener, String command){
		super(delay, listener);
		this.commandString = command;
	}
	
	
	/** Constructor that keeps the default command.
	*/
	public CommandTimer(int delay, ActionListener listener){
		super(delay, listener);
	}
	
	
	/**	Set the command to associate with this timer.
	*/
	public void setCommand(String command){
		this.commandString = command;
	}
	
	
	/**	Get the command currently associated with this timer.
	*/
	public String getCommand(){
		return this.commandString;
	}
	
}
