/*
 * Each startReader runs one capture loop on a worker thread, which opens the microphone and reads
 * blocks until stopReader clears m_running. Every level and every error goes to the listener on
 * that worker thread. The recorder is released however the loop ends.
 */
package app.melon.sound_meter.activi;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Records the microphone (mono, 16-bit PCM) on its own thread and reports each block's level as
 * 20*log10 of its samples' rms. Silence gives -Infinity.
 */
public class AudioReader
{
	public interface Listener
	{
		void onReadComplete( float decibel );

		void onReadError( int error );
	}

	public static final int ERR_INIT_FAILED = 1;
	public static final int ERR_READ_FAILED = 2;

	Thread				m_reader_thread = null;
	/**
	 * Volatile, so the worker sees stopReader's write without a lock.
	 */
	volatile boolean	m_running = false;

	public void startReader( final int sample_rate, final int block_size, final Listener listener )
	{
		m_running = true;
		m_reader_thread = new Thread( new Runnable() {
			@Override
			public void run() {
				read_loop( sample_rate, block_size, listener );
			}
		}, "AudioReader" );
		m_reader_thread.start();
	}

	public void stopReader()
	{
		// join waits for the loop to finish its current blocking read, so stopping can take up to
		// one block.
		m_running = false;
		if ( m_reader_thread != null )
		{
			try { m_reader_thread.join(); }
			catch ( InterruptedException e ) { Thread.currentThread().interrupt(); }
			m_reader_thread = null;
		}
	}

	void read_loop( int sample_rate, int block_size, Listener listener )
	{
		int min_size = AudioRecord.getMinBufferSize( sample_rate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT );
		AudioRecord input;
		try
		{
			input = new AudioRecord( MediaRecorder.AudioSource.MIC, sample_rate, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT, Math.max( min_size, block_size*2 ) );
		}
		catch ( RuntimeException e )
		{
			listener.onReadError( ERR_INIT_FAILED );
			return;
		}

		try
		{
			if ( input.getState() != AudioRecord.STATE_INITIALIZED )
			{
				listener.onReadError( ERR_INIT_FAILED );
				return;
			}
			input.startRecording();

			short[] buffer = new short[block_size];
			while ( m_running )
			{
				int count = input.read( buffer, 0, block_size );
				if ( count < 0 )
				{
					listener.onReadError( ERR_READ_FAILED );
					break;
				}
				double sum = 0.0;
				for ( int i = 0; i < count; i++ )
					sum += (double)buffer[i]*buffer[i];
				// Example: a block whose samples all have magnitude 1000 has an rms of 1000 and
				// gives 60.
				listener.onReadComplete( (float)( 20.0*Math.log10( Math.sqrt( sum/count ) ) ) );
			}
			input.stop();
		}
		catch ( RuntimeException e )
		{
			listener.onReadError( ERR_READ_FAILED );
		}
		finally
		{
			input.release();
		}
	}
}
