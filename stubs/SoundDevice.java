/*
 * Stand-in for the machine's sound device: a Java Sound mixer (found through SoundDeviceProvider)
 * whose only lines are output lines, SoundDeviceLine, that take the samples and keep time.
 */
import java.util.Vector;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Control;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;

public class SoundDevice implements Mixer {
	protected static final Line.Info LINE_INFO = new Line.Info(SourceDataLine.class);

	protected Mixer.Info info = new Mixer.Info("Stand-in sound device", "Insight stand-ins",
		"takes the samples and keeps time", "1.0") {};
	protected Vector openLines = new Vector();

	public Mixer.Info getMixerInfo () {
		return info;
	}

	public Line.Info[] getSourceLineInfo () {
		return new Line.Info[] {LINE_INFO};
	}

	public Line.Info[] getTargetLineInfo () {
		return new Line.Info[0];
	}

	public Line.Info[] getSourceLineInfo (Line.Info info) {
		return isLineSupported(info) ? getSourceLineInfo() : new Line.Info[0];
	}

	public Line.Info[] getTargetLineInfo (Line.Info info) {
		return new Line.Info[0];
	}

	public boolean isLineSupported (Line.Info info) {
		return LINE_INFO.matches(info);
	}

	public Line getLine (Line.Info info) throws LineUnavailableException {
		if (!isLineSupported(info))
			throw new IllegalArgumentException("no such line: " + info);
		return new SoundDeviceLine(this);
	}

	public int getMaxLines (Line.Info info) {
		return isLineSupported(info) ? AudioSystem.NOT_SPECIFIED : 0;
	}

	public Line[] getSourceLines () {
		synchronized (openLines) {
			Line[] lines = new Line[openLines.size()];
			openLines.copyInto(lines);
			return lines;
		}
	}

	public Line[] getTargetLines () {
		return new Line[0];
	}

	public void synchronize (Line[] lines, boolean maintainSync) {
		throw new IllegalArgumentException("lines cannot be synchronized");
	}

	public void unsynchronize (Line[] lines) {
	}

	public boolean isSynchronizationSupported (Line[] lines, boolean maintainSync) {
		return false;
	}

	// the mixer itself is always open
	public Line.Info getLineInfo () {
		return new Line.Info(Mixer.class);
	}

	public void open () {
	}

	public void close () {
	}

	/**
	 * Stays true even after close(), which does nothing in this stub, whereas a Java Sound mixer
	 * reports false once it is closed.
	 */
	public boolean isOpen () {
		return true;
	}

	public Control[] getControls () {
		return new Control[0];
	}

	public boolean isControlSupported (Control.Type control) {
		return false;
	}

	public Control getControl (Control.Type control) {
		throw new IllegalArgumentException("unsupported control type: " + control);
	}

	/**
	 * Listeners are dropped, so no OPEN or CLOSE line events ever reach them, unlike a Java Sound
	 * line, which notifies its listeners of these changes.
	 */
	public void addLineListener (LineListener listener) {
	}

	public void removeLineListener (LineListener listener) {
	}
}
