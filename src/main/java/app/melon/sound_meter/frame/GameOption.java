/*
 * Holds five integer settings and moves them to and from a binary stream as a revision number
 * followed by plain ints. A saved stream must be read back in the same order that save writes it.
 * The constructor zeroes every field, and load then overwrites whatever the stream provides.
 */
package app.melon.sound_meter.frame;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

//----------------------------------------------------------

public class GameOption
{
	public int			m_run_count;
	public int			m_do_not_show_again;
	public int			m_color_type;
	public int			m_decibel_adjust;
	public int			m_division_color_type;
	/**
	 * Save writes this number first, and load uses the stored number to skip fields that older
	 * revisions lacked.
	 */
	static final int 	ms_revision = 3;

	public GameOption()
	{
		reset_to_default();
	}


	public void	init_from( GameOption src )
	{
		m_run_count				= src.m_run_count;
		m_do_not_show_again		= src.m_do_not_show_again;
		m_color_type			= src.m_color_type;
		m_decibel_adjust		= src.m_decibel_adjust;
		m_division_color_type	= src.m_division_color_type;
	}

	//  revision
	//	2 add	m_decibel_adjust
	//	3 add	m_division_color_type

	public void	load( DataInputStream	dataStream )
	{
		try
		{
			int revision = dataStream.readInt();
			m_run_count				= dataStream.readInt();
			m_do_not_show_again		= dataStream.readInt();
			m_color_type			= dataStream.readInt();

			// A revision-1 stream ends after the color type, so the two later fields keep whatever
			// they held before the call, which is zero on a fresh object.
			if ( 2 <= revision )
				m_decibel_adjust = dataStream.readInt();

			if ( 3 <= revision )
				m_division_color_type = dataStream.readInt();
		}
		catch ( IOException ie ) { }
	}

	public void	reset_to_default()
	{
		m_run_count				= 0;
		m_do_not_show_again		= 0;
		m_color_type			= 0;
		m_decibel_adjust		= 0;
		m_division_color_type	= 0;
	}

	//	save

	public void	save( DataOutputStream	dataStream )
	{
		try
		{
			dataStream.writeInt( ms_revision );
			dataStream.writeInt( m_run_count );
			dataStream.writeInt( m_do_not_show_again );
			dataStream.writeInt( m_color_type );
			dataStream.writeInt( m_decibel_adjust );	//	2
			dataStream.writeInt( m_division_color_type );	//	3
		}
		catch ( IOException ie ) { }
	}

}
