/*
 * Keeps one map from clip name to clip. LoadImageFileSize fills it from the clip tables, and
 * LoadBmp decodes the atlases and the hooks' images. attach_bitmaps joins the two, so either may
 * run first, and a clip's bitmap stays null until both have run. Subclasses supply the image lists
 * and a caching step through the three hooks, and decoding uses the current GameApp's bitmap
 * options.
 */
package app.melon.sound_meter.bitmapmgr;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.SparseArray;

import app.melon.sound_meter.GameRenderer;
import app.melon.sound_meter.object.Entity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * Clips are named rectangles of the texture atlases. Each atlas under assets has a clip table beside
 * it, same name with .txt, holding one "name x y w h" a line. Images that the hooks name are clips
 * of their own, whole.
 */
public abstract class BitmapMgrCore {

    public static class ClipTexture {
        /**
         * Key into m_bitmaps: an atlas path, or, for a whole-image clip, the image's own name.
         */
        final String	m_path;
        public Bitmap	m_bitmap;
        /**
         * Source rectangle in the bitmap's pixels; its size is the clip's size before any scaling.
         */
        public final Rect	m_rect;

        ClipTexture( String path, Rect rect ) {
            m_path = path;
            m_rect = rect;
        }

        public int getWidth() { return m_rect.width(); }

        public int getHeight() { return m_rect.height(); }
    }

    public static class StringPair {
        public final String m_path;
        public final String m_name;

        public StringPair( String path, String name ) {
            m_path = path;
            m_name = name;
        }
    }

    static final String[] ms_texture_paths = {
            BitmapMgr.merged_j_text, BitmapMgr.merged_common, BitmapMgr.merged_graph_low,
            BitmapMgr.merged_graph_high, BitmapMgr.merged_graph_high_2, BitmapMgr.merged_images_1 };

    Resources m_res;
    GameRenderer m_renderer;
    HashMap<String, ClipTexture> m_clips = new HashMap<String, ClipTexture>();
    /** atlases by path, and the hooks' images by name */
    final HashMap<String, Bitmap> m_bitmaps = new HashMap<String, Bitmap>();
    /**
     * Names added by add_image, in order; attach_bitmaps makes one whole-image clip for each.
     */
    final LinkedList<String> m_image_names = new LinkedList<String>();

    public void set_res( Resources res ) { m_res = res; }

    public void SetRenderer( GameRenderer renderer ) { m_renderer = renderer; }

    public GameRenderer GetRenderer() { return m_renderer; }

    public ClipTexture get_clip_bitmap( String name ) {
        return m_clips.get( name );
    }

    /**
     * Reads every clip table anew. Atlases that LoadBmp has decoded are attached at once.
     */
    public void LoadImageFileSize() {
        HashMap<String, ClipTexture> clips = new HashMap<String, ClipTexture>();
        for ( String path : ms_texture_paths ) {
            // For example, dir/a.png becomes dir/a.txt.
            String table = path.substring( 0, path.lastIndexOf('.') ) + ".txt";
            try ( BufferedReader reader = new BufferedReader( new InputStreamReader( m_res.getAssets().open( table ) ) ) ) {
                String line;
                while ( ( line = reader.readLine() ) != null ) {
                    String[] f = line.trim().split( "\\s+" );
                    // Lines with fewer than five fields, such as blank ones, are skipped, and
                    // fields after the fifth are ignored.
                    if ( f.length < 5 )
                        continue;
                    int x = Integer.parseInt( f[1] ), y = Integer.parseInt( f[2] );
                    // Rect takes right and bottom, so "dial 10 20 30 40" gives (10, 20, 40, 60). A
                    // later line or table with the same name replaces the earlier clip, and a
                    // field that does not parse throws NumberFormatException.
                    clips.put( f[0], new ClipTexture( path,
                            new Rect( x, y, x + Integer.parseInt( f[3] ), y + Integer.parseInt( f[4] ) ) ) );
                }
            }
            catch ( IOException e ) {
                // A missing or unreadable table stops loading, and m_clips keeps its old contents
                // because it is replaced only after every table has been read.
                throw new IllegalStateException( "clip table " + table, e );
            }
        }
        m_clips = clips;
        attach_bitmaps();
    }

    public void LoadBmp() {
        for ( String path : ms_texture_paths )
            m_bitmaps.put( path, decode_asset( path ) );

        SparseArray<String> id_map = get_id_image_name_map();
        for ( int i = 0; i < id_map.size(); i++ )
            add_image( id_map.valueAt(i), BitmapFactory.decodeResource( m_res, id_map.keyAt(i), Entity.ms_gameApp.m_bmpOption ) );

        for ( StringPair pair : get_path_image_name_list() )
            add_image( pair.m_name, decode_asset( pair.m_path ) );

        // The subclass's cache hook runs after every image is decoded and before the clips get
        // their bitmaps.
        CacheBitmaps();
        attach_bitmaps();
    }

    void add_image( String name, Bitmap bitmap ) {
        m_bitmaps.put( name, bitmap );
        m_image_names.add( name );
    }

    Bitmap decode_asset( String path ) {
        try ( InputStream in = m_res.getAssets().open( path ) ) {
            return BitmapFactory.decodeStream( in, null, Entity.ms_gameApp.m_bmpOption );
        }
        catch ( IOException e ) {
            throw new IllegalStateException( "texture " + path, e );
        }
    }

    void attach_bitmaps() {
        for ( String name : m_image_names ) {
            Bitmap image = m_bitmaps.get( name );
            // An image clip replaces any atlas clip of the same name, and because its path is the
            // name, the lookup below finds the image.
            m_clips.put( name, new ClipTexture( name, new Rect( 0, 0, image.getWidth(), image.getHeight() ) ) );
        }
        for ( ClipTexture clip : m_clips.values() )
            clip.m_bitmap = m_bitmaps.get( clip.m_path );
    }

    //	hooks

    abstract void CacheBitmaps();

    protected abstract SparseArray<String> get_id_image_name_map();

    protected abstract LinkedList<StringPair> get_path_image_name_list();
}
