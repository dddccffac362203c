/*
 * Stand-in for the machine's sound device, as Java Sound finds it: this provider is named in
 * stubs/META-INF/services/javax.sound.sampled.spi.MixerProvider and gives Java Sound its one mixer,
 * SoundDevice. JMF's audio renderer plays through it where the machine has no sound device.
 */
import javax.sound.sampled.Mixer;
import javax.sound.sampled.spi.MixerProvider;

public class SoundDeviceProvider extends MixerProvider {
	protected static SoundDevice device = new SoundDevice();

	public Mixer.Info[] getMixerInfo () {
		return new Mixer.Info[] {device.getMixerInfo()};
	}

	public Mixer getMixer (Mixer.Info info) {
		if (info == null || info.equals(device.getMixerInfo()))
			return device;
		throw new IllegalArgumentException("not this provider's mixer: " + info);
	}
}
