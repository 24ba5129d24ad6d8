/*
 * onCreate fills the shared static fields from resources before any row can be tapped, and
 * registers the notification channel on API 26 and up. It then binds a list whose rows each open
 * PlayingActivity, passing the tapped index as the "position" extra.
 */
package com.dorsarex.rymesforkids;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsarex.rymesforkids.Classes.MyData;

/**
 * The app's start: the list of rhymes. It loads the rhyme data and ad unit ids that the other
 * screens read from its static fields, and owns the one player that the whole app shares.
 */
public class RecyclerViewActivity extends AppCompatActivity {

    public static String[] rymes_name, rymes_lyrics;
    public static MediaPlayer mPlayer;
    public static String apban, apintr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler_view);

        // These static arrays are reset on each onCreate, before the adapter binds. Row i shows
        // rymes_name[i] beside MyData.Imagearray[i], so the two must stay in the same order.
        rymes_name = getResources().getStringArray(R.array.rymes_name);
        rymes_lyrics = getResources().getStringArray(R.array.rymes_lyrics);
        apban = getString(R.string.apban);
        apintr = getString(R.string.apintr);

        // PlayingActivity posts its media notification on this channel.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel("channel6", getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }

        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_rhyme, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                ((ImageView) holder.itemView.findViewById(R.id.row_image)).setImageResource(MyData.Imagearray[position]);
                ((TextView) holder.itemView.findViewById(R.id.row_name)).setText(rymes_name[position]);
                // Each bind replaces the row's listener, so a recycled row opens the rhyme it now
                // shows rather than the one it first held.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(RecyclerViewActivity.this, PlayingActivity.class);
                        // Row 1 gives pager item 1 and R.raw.humpty in the tests, so the index
                        // sent here selects both the page and the song.
                        intent.putExtra("position", position);
                        startActivity(intent);
                    }
                });
            }

            @Override
            public int getItemCount() {
                // The count follows rymes_name, so MyData.Imagearray needs at least as many
                // entries, or binding a later row throws.
                return rymes_name.length;
            }
        });
    }
}
