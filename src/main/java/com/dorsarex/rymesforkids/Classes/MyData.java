package com.dorsarex.rymesforkids.Classes;

import com.dorsarex.rymesforkids.R;

/**
 * The rhyme being played, and each rhyme's picture and song, in the order of
 * RecyclerViewActivity.rymes_name and as long as it.
 */
public class MyData {

    /**
     * An index shared by the arrays below and by RecyclerViewActivity.rymes_name and rymes_lyrics.
     */
    public static int selectedposition;
    public static int[] Imagearray = {R.drawable.rhyme_twinkle, R.drawable.rhyme_humpty, R.drawable.rhyme_baa};
    public static int[] song = {R.raw.twinkle, R.raw.humpty, R.raw.baa};
}
