package com.velradex.name.art.photo.editor.activity;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Tracks drawer visibility in isDrawerOpen; onDrawerOpened sets it true and onDrawerClosed sets it false.
 */
class DrawerStateListener implements DrawerLayout.DrawerListener {
    final LauncherInitializer initializer;

    @Override
    public void onDrawerOpened(View drawerView) {
        initializer.launcherActivity.isDrawerOpen = true;
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        initializer.launcherActivity.isDrawerOpen = false;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // This method is called when a drawer's position changes.
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }
    DrawerStateListener(LauncherInitializer initializer) {
        this.initializer = initializer;
    }
}
