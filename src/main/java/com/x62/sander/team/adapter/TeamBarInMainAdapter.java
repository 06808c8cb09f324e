/*
 * Binds the same team rows as TeamInMainAdapter, but inflates them from a bar-style layout.
 */
package com.x62.sander.team.adapter;

import android.content.Context;

import com.x62.sander.R;

public class TeamBarInMainAdapter extends TeamInMainAdapter {


    public TeamBarInMainAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.item_team_bar;
    }
}
