/*
 * BitmapMgr subclasses BitmapMgrCore and supplies string keys for image clips, plus asset paths
 * for merged texture PNG sheets. Its three overridden hooks all have empty bodies or empty
 * results, so whatever behaviour the manager has comes from the base class. The Clip constants and
 * texture paths are plain static strings. Nothing in this class ties a Clip key to a texture path.
 */
package app.melon.sound_meter.bitmapmgr;

import android.util.SparseArray;

import java.util.LinkedList;

/**
 * Every override below hands the base class nothing: no cached bitmaps, no id-to-name entries and
 * no path-to-name pairs.
 */
public class BitmapMgr extends BitmapMgrCore {

    //////////////////////////////////////////////////////////////////////////
    ////////////////////// ENUM from png ///////////////////////
    //////////////////////////////////////////////////////////////////////////
    static public class Clip {
        /**
         * Every Clip value spells its own field name exactly, and other code receives the string
         * value, not the field. When adding a clip, keep the two identical. This first s_ group
         * holds a colon, a db label and the ten digits 0 through 9.
         */
        static public final String s_colon = "s_colon";
        static public final String s_db = "s_db";
        static public final String s_0 = "s_0";
        static public final String s_1 = "s_1";
        static public final String s_2 = "s_2";
        static public final String s_3 = "s_3";
        static public final String s_4 = "s_4";
        static public final String s_5 = "s_5";
        static public final String s_6 = "s_6";
        static public final String s_7 = "s_7";
        static public final String s_8 = "s_8";
        static public final String s_9 = "s_9";

        /**
         * The letters j, f, h, r and d each get a min, avg and max key, giving fifteen constants
         * in all.
         */
        static public final String s_j_min = "s_j_min";
        static public final String s_j_avg = "s_j_avg";
        static public final String s_j_max = "s_j_max";
        static public final String s_f_min = "s_f_min";
        static public final String s_f_avg = "s_f_avg";
        static public final String s_f_max = "s_f_max";
        static public final String s_h_min = "s_h_min";
        static public final String s_h_avg = "s_h_avg";
        static public final String s_h_max = "s_h_max";
        static public final String s_r_min = "s_r_min";
        static public final String s_r_avg = "s_r_avg";
        static public final String s_r_max = "s_r_max";
        static public final String s_d_min = "s_d_min";
        static public final String s_d_avg = "s_d_avg";
        static public final String s_d_max = "s_d_max";

        /**
         * These two icon keys stand alone and belong to no numbered set.
         */
        static public final String ad_icon = "ad_icon";
        static public final String star_icon = "star_icon";

        /**
         * The b_ set mirrors the s_ set above, with ten digits and a db label, but it has no
         * colon.
         */
        static public final String b_0 = "b_0";
        static public final String b_1 = "b_1";
        static public final String b_2 = "b_2";
        static public final String b_3 = "b_3";
        static public final String b_4 = "b_4";
        static public final String b_5 = "b_5";
        static public final String b_6 = "b_6";
        static public final String b_7 = "b_7";
        static public final String b_8 = "b_8";
        static public final String b_9 = "b_9";
        static public final String b_db = "b_db";

        /**
         * These are twelve level keys from 10 to 120 in steps of ten. _10db is declared after
         * _90db, but declaration order has no effect on any value.
         */
        static public final String _20db = "_20db";
        static public final String _30db = "_30db";
        static public final String _40db = "_40db";
        static public final String _50db = "_50db";
        static public final String _60db = "_60db";
        static public final String _70db = "_70db";
        static public final String _80db = "_80db";
        static public final String _90db = "_90db";
        static public final String _10db = "_10db";
        static public final String _100db = "_100db";
        static public final String _110db = "_110db";
        static public final String _120db = "_120db";

        /**
         * This is a mixed group of dots, a colon, plain min, avg and max labels and one divider
         * key. The numeric suffixes are part of each name and are used as they stand.
         */
        static public final String r_dot_2x2 = "r_dot_2x2";
        static public final String r_dot_3x3 = "r_dot_3x3";
        static public final String colon = "colon";
        static public final String s_avg = "s_avg";
        static public final String s_max = "s_max";
        static public final String s_min = "s_min";
        static public final String div_grad21 = "div_grad21";

        /**
         * The r_ level set repeats the twelve steps of the unprefixed set above, in the same
         * declaration order.
         */
        static public final String r_20db = "r_20db";
        static public final String r_30db = "r_30db";
        static public final String r_40db = "r_40db";
        static public final String r_50db = "r_50db";
        static public final String r_60db = "r_60db";
        static public final String r_70db = "r_70db";
        static public final String r_80db = "r_80db";
        static public final String r_90db = "r_90db";
        static public final String r_10db = "r_10db";
        static public final String r_100db = "r_100db";
        static public final String r_110db = "r_110db";
        static public final String r_120db = "r_120db";

        /**
         * Besides r_db, the r_ prefix covers a minus sign, the ten digits r_n_0 to r_n_9 and a
         * dot.
         */
        static public final String r_db = "r_db";
        static public final String r_minus = "r_minus";
        static public final String r_n_0 = "r_n_0";
        static public final String r_n_1 = "r_n_1";
        static public final String r_n_2 = "r_n_2";
        static public final String r_n_3 = "r_n_3";
        static public final String r_n_4 = "r_n_4";
        static public final String r_n_5 = "r_n_5";
        static public final String r_n_6 = "r_n_6";
        static public final String r_n_7 = "r_n_7";
        static public final String r_n_8 = "r_n_8";
        static public final String r_n_9 = "r_n_9";
        static public final String r_n_dot = "r_n_dot";
        /**
         * These icon and shape keys carry numbers in their names; the numbers are part of the key
         * text and nothing here computes them.
         */
        static public final String r_gear_2 = "r_gear_2";
        static public final String r_map_pin_2= "r_map_pin_2";
        static public final String refresh_2 = "refresh_2";
        static public final String play_1 = "play_1";
        static public final String pause_1 = "pause_1";
        static public final String division_gage_29 = "division_gage_29";
        static public final String division_center_13 = "division_center_13";
        static public final String division_needle_17 = "division_needle_17";
        static public final String r_circle_100 = "r_circle_100";
        static public final String round_130 = "round_130";
        static public final String black_white = "black_white";
        static public final String circle_130 = "circle_130";
        static public final String graph_5_l = "graph_5_l";
        static public final String graph_5_r = "graph_5_r";
        static public final String graph_5 = "graph_5";
        static public final String graph_div_3 = "graph_div_3";
        static public final String graph_div_4 = "graph_div_4";
        static public final String r_round_100 = "r_round_100";
        static public final String plus_minus_2 = "plus_minus_2";

        /**
         * The j_, f_, h_ and d_ sets each have twelve steps from 10 to 120. Together with the r_
         * set above, they cover the same five letters as the s_ min, avg and max keys.
         */
        static public final String j_20db = "j_20db";
        static public final String j_30db = "j_30db";
        static public final String j_40db = "j_40db";
        static public final String j_50db = "j_50db";
        static public final String j_60db = "j_60db";
        static public final String j_70db = "j_70db";
        static public final String j_80db = "j_80db";
        static public final String j_90db = "j_90db";
        static public final String j_10db = "j_10db";
        static public final String j_100db = "j_100db";
        static public final String j_110db = "j_110db";
        static public final String j_120db = "j_120db";
        static public final String f_20db = "f_20db";
        static public final String f_30db = "f_30db";
        static public final String f_40db = "f_40db";
        static public final String f_50db = "f_50db";
        static public final String f_60db = "f_60db";
        static public final String f_70db = "f_70db";
        static public final String f_80db = "f_80db";
        static public final String f_90db = "f_90db";
        static public final String f_10db = "f_10db";
        static public final String f_100db = "f_100db";
        static public final String f_110db = "f_110db";
        static public final String f_120db = "f_120db";
        static public final String h_20db = "h_20db";
        static public final String h_30db = "h_30db";
        static public final String h_40db = "h_40db";
        static public final String h_50db = "h_50db";
        static public final String h_60db = "h_60db";
        static public final String h_70db = "h_70db";
        static public final String h_80db = "h_80db";
        static public final String h_90db = "h_90db";
        static public final String h_10db = "h_10db";
        static public final String h_100db = "h_100db";
        static public final String h_110db = "h_110db";
        static public final String h_120db = "h_120db";
        static public final String d_20db = "d_20db";
        static public final String d_30db = "d_30db";
        static public final String d_40db = "d_40db";
        static public final String d_50db = "d_50db";
        static public final String d_60db = "d_60db";
        static public final String d_70db = "d_70db";
        static public final String d_80db = "d_80db";
        static public final String d_90db = "d_90db";
        static public final String d_10db = "d_10db";
        static public final String d_100db = "d_100db";
        static public final String d_110db = "d_110db";
        static public final String d_120db = "d_120db";

        /**
         * round_36 is the last clip key and has no matching set.
         */
        static public final String round_36 = "round_36";
    }

    //////////////////////////////////////////////////////////////////////////
    ////////////////////// texture paths ///////////////////
    //////////////////////////////////////////////////////////////////////////
    final static public String merged_j_text = "tex/merged_j_text.png";
    /**
     * These six sheet paths are relative and all sit under tex/. No method in this class reads
     * them, because the path list below comes back empty.
     */
    final static public String merged_common = "tex/merged_common.png";
    final static public String merged_graph_low = "tex/merged_graph_low.png";
    final static public String merged_graph_high = "tex/merged_graph_high.png";
    final static public String merged_graph_high_2 = "tex/merged_graph_high_2.png";
    final static public String merged_images_1 = "tex/merged_images_1.png";

    /**
     * This override has no access modifier, so only code in this package can call it, and the call
     * loads or caches nothing here.
     */
    @Override
    void CacheBitmaps() {
    }

    @Override
    protected SparseArray<String> get_id_image_name_map() {
        // A new, empty SparseArray is built on each call and returned as it is. A lookup by any
        // int id in it finds no name, and SparseArray.get gives null for a missing key.
        SparseArray<String> ret = new SparseArray<String>();
        return ret;
    }

    @Override
    protected LinkedList<StringPair> get_path_image_name_list() {
        // A new, empty LinkedList is built on each call, so this list pairs none of the merged
        // texture paths above with any clip name.
        LinkedList<StringPair> ret = new LinkedList<StringPair>();
        return ret;
    }
}
