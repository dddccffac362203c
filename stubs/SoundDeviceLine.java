/*
 * Stand-in for an output line of the machine's sound device (see SoundDevice): it takes the samples
 * written to it into a buffer of the size asked for, and while started it plays them at the format's
 * frame rate on the wall clock, sounding nothing. write blocks while the buffer is full, as a device
 * does; the frame position is what has been played so far. Its controls are a master gain and mute.
 */
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.BooleanControl;
import javax.sound.sampled.Control;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.SourceDataLine;

public class SoundDeviceLine implements SourceDataLine {
	protected SoundDevice device;
	protected AudioFormat format = new AudioFormat(8000.0f, 8, 1, false, false);
	protected int bufferSize;
	protected boolean open = false;
	protected boolean started = false;
	protected int flushes = 0;

	// frames written in all; the play position was playedFrames at playedMillis
	protected long writtenFrames = 0;
	protected long playedFrames = 0;
	protected long playedMillis = 0;

	/**
	 * The gain and mute controls only hold the values set on them; they change nothing, since this
	 * line sounds nothing, unlike a Java Sound line.
	 */
	protected Control[] controls = new Control[] {
		new FloatControl(FloatControl.Type.MASTER_GAIN, -80.0f, 6.0206f, 0.01f, -1, 0.0f, "dB") {},
		new BooleanControl(BooleanControl.Type.MUTE, false) {}
	};

	public SoundDeviceLine (SoundDevice device) {
		this.device = device;
	}

	/**
	 * The frames played so far: while started, they follow the clock until all that was written
	 * has been played.
	 */
	protected synchronized long position () {
		long now = System.currentTimeMillis();
		if (started) {
			playedFrames = Math.min(writtenFrames, playedFrames + (long) ((now - playedMillis) * format.getFrameRate() / 1000));
		}
		playedMillis = now;
		return playedFrames;
	}

	public void open (AudioFormat format, int bufferSize) {
		synchronized (this) {
			if (open)
				return;
			this.format = format;
			if (bufferSize <= 0)
				bufferSize = (int) format.getFrameRate() / 2 * format.getFrameSize();
			this.bufferSize = bufferSize - bufferSize % format.getFrameSize();
			writtenFrames = playedFrames = 0;
			open = true;
		}
		device.openLines.addElement(this);
	}

	public void open (AudioFormat format) {
		open(format, AudioSystem.NOT_SPECIFIED);
	}

	public void open () {
		open(format);
	}

	public void close () {
		synchronized (this) {
			open = false;
			started = false;
			notifyAll();
		}
		device.openLines.removeElement(this);
	}

	public boolean isOpen () {
		return open;
	}

	public synchronized int write (byte[] b, int off, int len) {
		int done = 0;
		int flushesBefore = flushes;
		len -= len % format.getFrameSize();
		while (done < len && open && flushes == flushesBefore) {
			int n = Math.min(len - done, available());
			if (n > 0) {
				writtenFrames += n / format.getFrameSize();
				done += n;
			} else {
				try {wait(10);} catch (InterruptedException e) {break;}
			}
		}
		return done;
	}

	public synchronized void drain () {
		while (open && started && position() < writtenFrames)
			try {wait(10);} catch (InterruptedException e) {break;}
	}

	public synchronized void flush () {
		writtenFrames = position();
		flushes++;
		notifyAll();
	}

	public synchronized void start () {
		position();
		started = true;
	}

	public synchronized void stop () {
		position();
		started = false;
	}

	public synchronized boolean isRunning () {
		return started && position() < writtenFrames;
	}

	public boolean isActive () {
		return isRunning();
	}

	public AudioFormat getFormat () {
		return format;
	}

	public int getBufferSize () {
		return bufferSize;
	}

	public synchronized int available () {
		return bufferSize - (int) (writtenFrames - position()) * format.getFrameSize();
	}

	public int getFramePosition () {
		return (int) position();
	}

	public long getLongFramePosition () {
		return position();
	}

	public long getMicrosecondPosition () {
		return (long) (position() * 1000000.0 / format.getFrameRate());
	}

	public float getLevel () {
		return AudioSystem.NOT_SPECIFIED;
	}

	public Line.Info getLineInfo () {
		return SoundDevice.LINE_INFO;
	}

	public Control[] getControls () {
		return controls;
	}

	public boolean isControlSupported (Control.Type type) {
		for (int i = 0; i < controls.length; i++)
			if (controls[i].getType() == type)
				return true;
		return false;
	}

	public Control getControl (Control.Type type) {
		for (int i = 0; i < controls.length; i++)
			if (controls[i].getType() == type)
				return controls[i];
		throw new IllegalArgumentException("unsupported control type: " + type);
	}

	/**
	 * Listeners are dropped here, so open, close, start and stop send no LineEvent, unlike a Java
	 * Sound line.
	 */
	public void addLineListener (LineListener listener) {
	}

	public void removeLineListener (LineListener listener) {
	}
}
