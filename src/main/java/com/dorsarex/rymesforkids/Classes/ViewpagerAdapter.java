/*
 * The pager calls getCount for the number of pages, instantiateItem to inflate, fill and attach
 * the page for an index, and destroyItem to detach it. The page view itself is the key object
 * handed back, which is why isViewFromObject compares by identity.
 */
package com.dorsarex.rymesforkids.Classes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.dorsarex.rymesforkids.R;

/**
 * One page per rhyme name, showing that rhyme's picture, name and lyrics.
 */
public class ViewpagerAdapter extends PagerAdapter {

    Context context;
    String[] names, lyrics;
    int[] images;

    public ViewpagerAdapter(Context context, String[] names, String[] lyrics, int[] images) {
        this.context = context;
        this.names = names;
        this.lyrics = lyrics;
        this.images = images;
    }

    @Override
    public int getCount() {
        // The page count follows names only, so lyrics and images need at least as many entries,
        // or instantiateItem throws ArrayIndexOutOfBoundsException for a later position.
        return names.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(context).inflate(R.layout.viewpager_item, container, false);
        ((ImageView) page.findViewById(R.id.page_image)).setImageResource(images[position]);
        ((TextView) page.findViewById(R.id.page_name)).setText(names[position]);
        ((TextView) page.findViewById(R.id.page_lyrics)).setText(lyrics[position]);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
