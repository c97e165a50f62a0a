/*
 * Checks the microphone reader: the level a square wave gives, that silence and a paused meter
 * leave the last level, and that a failing read reaches the listener as an error.
 */
package app.melon.sound_meter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.media.AudioRecord;

import app.melon.sound_meter.activi.AudioReader;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

/** The microphone reader. */
@RunWith(RobolectricTestRunner.class)
public class MeterSoundTest extends MeterTestBase
{
	@Test
	public void a_tone_gives_20_log10_of_its_rms_silence_keeps_it_and_a_pause_stops_the_reader() throws InterruptedException
	{
		grant_microphone();
		start();
		level( 2000 );
		// Amplitude 2000 gives 20*log10(2000) = 20*3.30103 = 66.0206.
		assertEquals( 66.0206f, game().get_activity_decibel(), 0.001f );

		ms_amplitude = 0;
		// At 5 ms a read, 100 ms is about twenty reads of silence, none of which may change the
		// level.
		Thread.sleep( 100 );
		assertEquals( 66.0206f, game().get_activity_decibel(), 0.001f );

		m_controller.pause();
		// Pausing drops the reader, so the amplitude 100 set next is not read until resume, where
		// level waits for its 40 dB.
		assertNull( field( m_activity, "m_audioReader" ) );
		ms_amplitude = 100;
		Thread.sleep( 100 );
		assertEquals( 66.0206f, game().get_activity_decibel(), 0.001f );

		m_controller.resume();
		level( 100 );
	}

	@Test
	public void a_failed_read_is_reported_as_an_error() throws InterruptedException
	{
		ShadowAudioRecord.setSourceProvider( record -> new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray( short[] data, int offset, int size, boolean blocking ) {
				return AudioRecord.ERROR_INVALID_OPERATION;
			}
		});
		// The callback may come on another thread, so a queue carries the code to the test, which
		// waits up to 3 seconds for it.
		final ArrayBlockingQueue<Integer> errors = new ArrayBlockingQueue<>( 4 );
		AudioReader reader = new AudioReader();
		reader.startReader( 8000, 256, new AudioReader.Listener() {
			@Override
			public void onReadComplete( float decibel ) {}

			@Override
			public void onReadError( int error ) {
				errors.offer( error );
			}
		});
		assertEquals( Integer.valueOf( AudioReader.ERR_READ_FAILED ), errors.poll( 3, TimeUnit.SECONDS ) );
		reader.stopReader();
	}
}
