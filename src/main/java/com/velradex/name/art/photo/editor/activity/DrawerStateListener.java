package com.velradex.name.art.photo.editor.activity;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Tracks drawer visibility in drawerOpened; a sets it true and b sets it false.
 */
class DrawerStateListener implements DrawerLayout.DrawerListener {
    final LauncherInitializer initializer;

    @Override
    public void a(View drawerView) {
        initializer.activity.drawerOpened = true;
    }

    @Override
    public void b(View drawerView) {
        initializer.activity.drawerOpened = false;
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
