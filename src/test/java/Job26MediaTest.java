import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;

import javax.media.Controller;
import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Job 26: the sound, the video and the QuickTime VR panorama of the Paintings collection
 * (stubs/data/http/media/). The sound and the video play in the image workspace through JMF on
 * the stand-in sound device, driven by their remotes; the sound plays again from its
 * thumbnail's audio button in the group workspace; the panorama (QuickTime stand-in) is zoomed
 * and its URL hot spot followed; a media file whose server cannot be reached gives the
 * program's own message.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class Job26MediaTest extends InsightTestSupport {

	@BeforeClass
	public static void start() throws Exception {
		startAndOpen("guest", "Paintings");
	}

	/** The first thumbnail that a media button of the group window finds. */
	static GroupThumbnail mediaThumbnail(String kind) throws Exception {
		GroupWindow w = Job5ThumbnailsTest.shown();
		AbstractButton button = kind.equals("audio") ? w.showAudioThumbs
			: kind.equals("video") ? w.showVideoThumbs : w.showQtvrThumbs;
		w = Job5ThumbnailsTest.press(button);
		assertEquals(1, w.gv.getImagesInGroup().size());
		return (GroupThumbnail) w.gv.getImagesInGroup().firstElement();
	}

	/** Double-clicks the thumbnail, as bringIntoImageWorkspace does, and waits for its viewer. */
	static MediaViewer open(final GroupThumbnail t, final Class type) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				t.bringIntoImageWorkspace(false);
			}
		});
		final MediaViewer[] viewer = new MediaViewer[1];
		waitFor(new Condition() {
			public boolean holds() {
				Vector open = InsightConstants.main.getImageWorkspace().getOpenImages();
				for (int i = 0; i < open.size(); i++) {
					OpenImage oi = (OpenImage) open.elementAt(i);
					if (oi.imageID == t.getImageID() && type.isInstance(oi.mediaViewer))
						viewer[0] = oi.mediaViewer;
				}
				return viewer[0] != null && viewer[0].isLoadStarted();
			}
		}, 30);
		return viewer[0];
	}

	/** Waits until the JMF player is prefetched, with its duration known. */
	static void waitPlayable(final JmfMediaPlayer p) throws Exception {
		waitFor(new Condition() {
			public boolean holds() {
				return p.player != null && p.durationKnown && p.fullyLoaded
					&& ((Controller) p.player).getState() >= Controller.Prefetched;
			}
		}, 60);
	}

	static void push(final AbstractButton button) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
	}

	static double time(InsightMediaPlayer p) {
		return p.getMediaTime().getSeconds();
	}

	static void waitForTime(final InsightMediaPlayer p, final double seconds) throws Exception {
		waitFor(new Condition() {
			public boolean holds() {
				return time(p) > seconds;
			}
		}, 20);
	}

	static void waitForLabel(final javax.swing.JLabel label, final String text) throws Exception {
		waitFor(new Condition() {
			public boolean holds() {
				return text.equals(label.getText());
			}
		}, 20);
	}

	/** The time stands still for a while. */
	static void assertStill(InsightMediaPlayer p) throws Exception {
		double t = time(p);
		Thread.sleep(400);
		assertEquals(t, time(p), 0.001);
	}

	/**
	 * Play, pause (on the minimised remote), stop, first frame, forward and back, last frame,
	 * volume up and down and the position slider of a 6-second item, with the frame length.
	 * JMF hands the sound device the last 2 seconds at once and then waits for them, and stops
	 * only after that: so playing stops here well before.
	 */
	static void useRemote(final MediaViewer v, final AudioRemoteControl r, final JmfMediaPlayer p,
			String backCommand, double frame) throws Exception {
		waitPlayable(p);
		assertEquals(6.0, p.getDuration().getSeconds(), 0.01);

		push(r.playButton);
		waitForTime(p, 0.3);
		waitForLabel(r.mediaDurationLabel, "00:06");
		push(r.minRemoteButton);
		push(r.pauseButtonMin);
		assertStill(p);
		double paused = time(p);
		push(r.pauseButtonMin);
		waitForTime(p, paused + 0.2);
		push(r.minUpRemoteButton);
		push(r.stopButton);
		assertStill(p);

		push(r.firstFrameButton);
		assertEquals(0.0, time(p), 0.001);
		push(r.forwardButton);
		push(r.forwardButton);
		assertEquals(2 * frame, time(p), 0.01);
		final ActionListener viewer = (ActionListener) v;
		final String back = backCommand;
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				viewer.actionPerformed(new ActionEvent(v, ActionEvent.ACTION_PERFORMED, back));
			}
		});
		assertEquals(frame, time(p), 0.01);
		push(r.finalFrameButton);
		assertEquals(6.0, time(p), frame + 0.01);

		assertEquals(0.5f, p.getVolumeLevel(), 0.001f);
		push(r.volumeIncButton);
		assertEquals(0.6f, p.getVolumeLevel(), 0.001f);
		push(r.volumeDecButton);
		push(r.volumeDecButton);
		assertEquals(0.4f, p.getVolumeLevel(), 0.001f);

		// a click on the position bar (74 pixels from x = 5) 18 pixels in goes to 18/74 of 6 s
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				r.barHolder.dispatchEvent(new MouseEvent(r.barHolder, MouseEvent.MOUSE_RELEASED,
					System.currentTimeMillis(), 0, 5 + 18, 4, 1, false));
			}
		});
		assertEquals(6.0 * 18 / 74, time(p), 0.01);
		push(r.playButton);
		waitForTime(p, 1.7);
		waitForLabel(r.mediaTimeLabel, "00:01");
		push(r.stopButton);
		assertStill(p);
	}

	@Test
	public void a_soundInTheImageWorkspace() throws Exception {
		final AudioViewer v = (AudioViewer) open(mediaThumbnail("audio"), AudioViewer.class);
		useRemote(v, v.getRemote(), (JmfMediaPlayer) v.insightPlayer, AudioViewer.BACK_COMMAND, 1.0 / 24);
		close(v);
	}

	@Test
	public void b_soundFromTheGroupWorkspace() throws Exception {
		toGroupWorkspace();
		GroupThumbnail t = mediaThumbnail("audio");
		push(button(t, "audio-activate-gw-control"));
		final GroupWorkspace gw = InsightConstants.main.getGroupWorkspace();
		waitFor(new Condition() {
			public boolean holds() {
				return gw.gwAudioViewer != null && gw.gwAudioViewer.insightPlayer != null;
			}
		}, 30);
		JmfMediaPlayer p = (JmfMediaPlayer) gw.gwAudioViewer.insightPlayer;
		GroupWorkspaceRemoteControl r = gw.remoteControl;
		assertTrue(r.isShowing());
		waitPlayable(p);
		push(r.avPlayButton);
		waitForTime(p, 0.3);
		waitForLabel(r.mediaDurationLabel, "00:06");
		push(r.avStopButton);
		assertStill(p);
		push(r.avVolumeIncButton);
		assertEquals(0.6f, p.getVolumeLevel(), 0.001f);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				gw.removeMediaPlayer();
			}
		});
	}

	@Test
	public void c_videoInTheImageWorkspace() throws Exception {
		final VideoViewer v = (VideoViewer) open(mediaThumbnail("video"), VideoViewer.class);
		JmfMediaPlayer p = (JmfMediaPlayer) v.insightPlayer;
		useRemote(v, v.getRemote(), p, VideoViewer.BACK_COMMAND, 0.25);
		assertTrue(p.getVisualComponent().isShowing());
		assertEquals(40, p.getMediaSize().width);
		close(v);
	}

	@Test
	public void d_quickTimeVr() throws Exception {
		final QtvrViewer v = (QtvrViewer) open(mediaThumbnail("qtvr"), QtvrViewer.class);
		final QuickTimeMediaPlayer p = (QuickTimeMediaPlayer) v.insightPlayer;
		waitFor(new Condition() {
			public boolean holds() {
				return p.qtvrInstance != null && v.visual != null && v.visual.isShowing();
			}
		}, 30);
		QtvrRemoteControl r = v.getRemote();
		assertEquals(60.0f, p.qtvrInstance.getFieldOfView(), 0.01f);
		push(r.zoomInButton);
		assertEquals(55.0f, p.qtvrInstance.getFieldOfView(), 0.01f);
		push(r.zoomOutButton);
		push(r.zoomOutButton);
		assertEquals(65.0f, p.qtvrInstance.getFieldOfView(), 0.01f);

		// the URL hot spot of the first node goes to the browser ("launch" on Windows,
		// stubs/launch here, which logs the address)
		final File log = new File(System.getenv("INSIGHT_LAUNCH_LOG"));
		log.delete();
		// Java reads os.name once, when it starts its first process: start one before
		Runtime.getRuntime().exec(new String[] {"true"}).waitFor();
		String os = System.getProperty("os.name");
		System.setProperty("os.name", "Windows 2000");
		try {
			p.qtvrInstance.triggerHotSpot(10);
			waitFor(new Condition() {
				public boolean holds() {
					return log.exists();
				}
			}, 30);
		} finally {
			System.setProperty("os.name", os);
		}
		List lines = Files.readAllLines(log.toPath());
		assertEquals("insight://\u0005nID\u00021\u0005cID\u00022\u0005mt\u00021", lines.get(0));
		close(v);
	}

	@Test
	public void e_mediaFileThatCannotBeLoaded() throws Exception {
		toGroupWorkspace();
		final GroupThumbnail t = mediaThumbnail("audio");
		// the sound's files from the server, its media file on a server that is not there
		InsightSmartClient isc = new InsightSmartClient(CollectionConfiguration.SELECTED_COLLECTIONS);
		Vector files = isc.getImageFiles(t.getImageID(), t);
		isc.closeConnections();
		final Vector unreachable = new Vector();
		for (int i = 0; i < files.size(); i++) {
			ImageFile f = (ImageFile) files.elementAt(i);
			if (f != null && f.mediaType == ImageFile.MEDIA_TYPE_AUDIO) {
				f = new ImageFile(f);
				f.URL = "http://localhost:1/media/sound.wav";
			}
			unreachable.addElement(f);
		}
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				InsightConstants.main.goToImageWorkspace();
				InsightConstants.main.getImageWorkspace().addMedia(t, unreachable, 0, null);
				InsightConstants.main.getImageWorkspace().loadNextImage();
			}
		});
		waitForText("Audio file load failed.", 30);
		click("OK");
	}

	/** The button of a thumbnail with the action command. */
	static AbstractButton button(Container c, String command) {
		Component[] k = c.getComponents();
		for (int i = 0; i < k.length; i++) {
			if (k[i] instanceof AbstractButton && command.equals(((AbstractButton) k[i]).getActionCommand()))
				return (AbstractButton) k[i];
			if (k[i] instanceof Container) {
				AbstractButton b = button((Container) k[i], command);
				if (b != null)
					return b;
			}
		}
		return null;
	}

	/** The control panel's "return" button, if the image workspace is there. */
	static void toGroupWorkspace() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				if (InsightConstants.main.getImageWorkspace() != null)
					InsightConstants.main.getImageWorkspace().getControlPanel().controlReturn.doClick();
			}
		});
	}

	static void close(final MediaViewer v) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				v.close();
			}
		});
	}
}
