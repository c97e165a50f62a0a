package app.melon.sound_meter;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioRecord;

/**
 * The start, not a test of the suite: launches the meter as the launcher would, feeds the microphone
 * from a 16-bit mono PCM WAV file, draws frames for some seconds and writes the screen as a PNG.
 * mvn -q test -Dtest=MeterStart -Dwav=tone.wav -Dseconds=3 -Dpng=screen.png [-Dqualifiers=w360dp-h640dp-xxhdpi]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeterStart
{
	static final int ms_frame_millis = 16;

	@Test
	public void start() throws IOException
	{
		final short[] samples = read_wav( System.getProperty( "wav" ) );
		double seconds = Double.parseDouble( System.getProperty( "seconds", "3" ) );
		String png = System.getProperty( "png", "screen.png" );
		String qualifiers = System.getProperty( "qualifiers", "" );
		if ( !qualifiers.isEmpty() )
			RuntimeEnvironment.setQualifiers( qualifiers );

		// The device's read blocks for one block's time; this source does the same.
		final int[] next = { 0 };
		ShadowAudioRecord.setSourceProvider( record -> new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray( short[] data, int offset, int size, boolean blocking ) {
				for ( int i = 0; i < size; i++, next[0]++ )
					data[offset + i] = next[0] < samples.length ? samples[next[0]] : 0;
				try { Thread.sleep( size*1000L/DecibelActivi.ms_sampleRate ); }
				catch ( InterruptedException e ) { Thread.currentThread().interrupt(); }
				return size;
			}
		});

		Application app = RuntimeEnvironment.getApplication();
		shadowOf( app ).grantPermissions( Manifest.permission.RECORD_AUDIO );
		Intent launcher = new Intent( Intent.ACTION_MAIN ).addCategory( Intent.CATEGORY_LAUNCHER ).setPackage( app.getPackageName() );
		DecibelActivi activity = Robolectric.buildActivity( DecibelActivi.class, launcher ).setup().get();

		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap( screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888 );
		Canvas canvas = new Canvas( bitmap );
		// The app times its frames with the wall clock, so the frames run for that many real seconds.
		long end = System.currentTimeMillis() + Math.round( seconds*1000 );
		while ( System.currentTimeMillis() < end )
		{
			shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofMillis( ms_frame_millis ) );
			screen.draw( canvas );
		}
		try ( FileOutputStream out = new FileOutputStream( png ) )
		{
			bitmap.compress( Bitmap.CompressFormat.PNG, 100, out );
		}
		activity.finish();
		ShadowAudioRecord.clearSource();
		System.out.println( "wrote " + png + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")" );
	}

	// The samples of a RIFF/WAVE file's data chunk, read as 16-bit little-endian mono PCM.
	static short[] read_wav( String path ) throws IOException
	{
		ByteBuffer wav = ByteBuffer.wrap( Files.readAllBytes( Paths.get( path ) ) ).order( ByteOrder.LITTLE_ENDIAN );
		wav.position( 12 );
		while ( wav.remaining() >= 8 )
		{
			byte[] id = new byte[4];
			wav.get( id );
			int size = wav.getInt();
			if ( new String( id, "US-ASCII" ).equals( "data" ) )
			{
				short[] samples = new short[Math.min( size, wav.remaining() )/2];
				wav.asShortBuffer().get( samples );
				return samples;
			}
			wav.position( wav.position() + size + ( size & 1 ) );
		}
		throw new IOException( "no data chunk in " + path );
	}
}
