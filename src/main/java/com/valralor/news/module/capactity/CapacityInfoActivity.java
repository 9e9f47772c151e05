/*
 * Shows one mood chosen in CapacityActivity. onCreate finds the mood whose id matches the TAGID
 * extra in the MOODLIST extra, then fills the picture, name and description. Every tap closes the
 * screen. A tap on publish first opens MoodIssuedActivity with the mood.
 */
package com.valralor.news.module.capactity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valralor.news.R;
import com.valralor.news.bean.mood.MoodBean;
import com.valralor.news.module.mood.moodissued.MoodIssuedActivity;
import com.valralor.news.utils.IntentUtils;
import com.valralor.news.utils.image.ImageLoader;

import java.util.List;

/**
 * The mood picked in CapacityActivity (TAGID out of MOODLIST): its picture, name and words, and the
 * way on to publish it.
 */
public class CapacityInfoActivity extends FragmentActivity implements View.OnClickListener {
    private MoodBean mood;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capacity_info_layout);
        String id = getIntent().getStringExtra("TAGID");
        // With duplicate ids, the last matching mood is the one kept.
        for (MoodBean m : (List<MoodBean>) getIntent().getSerializableExtra("MOODLIST")) {
            if (m.getId().equals(id)) mood = m;
        }
        // The detail icon is used here, not the list's icon.
        ImageLoader.getInstance().loadImage((SimpleDraweeView) findViewById(R.id.image), mood.getDetailIcon2x());
        ((TextView) findViewById(R.id.tv_content)).setText(mood.getName());
        ((TextView) findViewById(R.id.tv_nodata)).setText(mood.getDescription());
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_top_issued).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the publish view starts another screen; the back view just falls through to finish.
        if (v.getId() == R.id.tv_top_issued) {
            startActivity(new Intent(this, MoodIssuedActivity.class).putExtra("mood", mood));
        }
        // Runs for both views, so this screen is never left under the publish screen.
        finish();
        IntentUtils.afterFinish(this);
    }
}
