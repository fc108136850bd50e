/*
 * Applies a colour palette when a preset's click animation ends. It clears Glow Art editing state,
 * refills the activity's filterList with one pencil thumbnail per colour, and installs a new
 * ColorAdapter for that palette on fontRecycler. The preset adapter gives access to
 * GlowArtActivity through its activity field. The stored index picks one of ten palettes. Index 0
 * lays the list out with linearLayoutManager, and indexes 1 to 9 use layoutManager. Each new
 * adapter uses BrushType.PENSILS and the activity's effectController, and is also stored in
 * itemListAdapter.
 */
package com.velradex.name.art.photo.editor.activity;

import android.view.animation.Animation;

import app.resources.ResourceIds;
import app.resources.AssetCatalog;

import adapter.BrushType;
import com.velradex.name.art.photo.editor.activity.GlowArtActivity.PresetAdapter;

class StyleAnimationListener implements Animation.AnimationListener {
    /**
     * Gives access to the activity whose list, recycler, layout managers and adapter field are
     * replaced.
     */
    final PresetAdapter presetAdapter;
    /**
     * Position of the tapped preset. Values 0 to 9 choose a palette; any other value only clears
     * borders and editing and changes nothing else.
     */
    final int index;

    StyleAnimationListener(PresetAdapter presetAdapter, int index) {
        this.presetAdapter = presetAdapter;
        this.index = index;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Animation started.
    }


    @Override
    public void onAnimationRepeat(Animation animation) {
        // Animation repeated.
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Animation ended. Apply the selected style.
        this.presetAdapter.activity.hideAllBorders();
        // This and hideAllBorders run for every index, including one that matches no case.
        this.presetAdapter.activity.clearEditing();

        // One counter is shared by all cases. Each call runs at most one case, so it always starts
        // at 0.
        int i = 0;
        // Index to palette: 0 rainbow, 1 red, 2 green, 3 blue, 4 orange, 5 brown, 6 pink, 7
        // yellow, 8 grey, 9 cyan.
        switch (this.index) {
            case 0:
                // Clearing first keeps exactly one entry per colour. Without it, entries from
                // earlier taps would pile up.
                this.presetAdapter.activity.filterList.clear();
                // Example: a 12-colour palette yields 12 identical pencilThumbnail entries, so the
                // list size matches the length of the hex array given to the adapter.
                while (i < AssetCatalog.rainbowColorHexes.length) {
                    this.presetAdapter.activity.filterList.add(ResourceIds.pencilThumbnail);
                    i++;
                }
                // This is the only case using linearLayoutManager; the other nine cases use
                // layoutManager.
                this.presetAdapter.activity.fontRecycler.setLayoutManager(this.presetAdapter.activity.linearLayoutManager);
                GlowArtActivity glowArtActivity = this.presetAdapter.activity;
                // The qualified new ties the ColorAdapter to this activity instance. It receives
                // the thumbnail list, the brush type, the palette hexes and the effect controller.
                glowArtActivity.itemListAdapter = glowArtActivity.new ColorAdapter(glowArtActivity.getApplicationContext(), this.presetAdapter.activity.filterList, BrushType.PENSILS, AssetCatalog.rainbowColorHexes, this.presetAdapter.activity.effectController);
                // Because the field is assigned first, itemListAdapter and the recycler hold the
                // same adapter object.
                this.presetAdapter.activity.fontRecycler.setAdapter(this.presetAdapter.activity.itemListAdapter);
                break;
            // Red palette: the same three steps as case 0, but laid out with layoutManager.
            case 1:
                this.presetAdapter.activity.filterList.clear();
                while (i < AssetCatalog.redColorHexes.length) {
                    this.presetAdapter.activity.filterList.add(ResourceIds.pencilThumbnail);
                    i++;
                }
                this.presetAdapter.activity.fontRecycler.setLayoutManager(this.presetAdapter.activity.layoutManager);
                GlowArtActivity glowArtActivity2 = this.presetAdapter.activity;
                glowArtActivity2.itemListAdapter = glowArtActivity2.new ColorAdapter(glowArtActivity2.getApplicationContext(), this.presetAdapter.activity.filterList, BrushType.PENSILS, AssetCatalog.redColorHexes, this.presetAdapter.activity.effectController);
                this.presetAdapter.activity.fontRecycler.setAdapter(this.presetAdapter.activity.itemListAdapter);
                break;
            // Green palette, built the same way, with one thumbnail per green hex.
            case 2:
                this.presetAdapter.activity.filterList.clear();
                while (i < AssetCatalog.greenColorHexes.length) {
                    this.presetAdapter.activity.filterList.add(ResourceIds.pencilThumbnail);
                    i++;
                }
                this.presetAdapter.activity.fontRecycler.setLayoutManager(this.presetAdapter.activity.layoutManager);
                GlowArtActivity glowArtActivity3 = this.presetAdapter.activity;
                glowArtActivity3.itemListAdapter = glowArtActivity3.new ColorAdapter(glowArtActivity3.getApplicationContext(), this.presetAdapter.activity.filterList, BrushType.PENSILS, AssetCatalog.greenColorHexes, this.presetAdapter.activity.effectController);
                this.presetAdapter.activity.fontRecycler.setAdapter(this.presetAdapter.activity.itemListAdapter);
                break;
            // Blue palette, sized by blueColorHexes.length.
            case 3:
                this.presetAdapter.activity.filterList.clear();
                while (i < AssetCatalog.blueColorHexes.length) {
                    this.presetAdapter.activity.filterList.add(ResourceIds.pencilThumbnail);
                    i++;
                }
                this.presetAdapter.activity.fontRecycler.setLayoutManager(this.presetAdapter.activity.layoutManager);
                GlowArtActivity glowArtActivity4 = this.presetAdapter.activity;
                glowArtActivity4.itemListAdapter = glowArtActivity4.new ColorAdapter(glowArtActivity4.getApplicationContext(), this.presetAdapter.activity.filterList, BrushType.PENSILS, AssetCatalog.blueColorHexes, this.presetAdapter.activity.effectController);
                this.presetAdapter.activity.fontRecycler.setAdapter(this.presetAdapter.activity.itemListAdapter);
                break;
            // Orange palette, following the same clear, fill and install order.
            case 4:
                this.presetAdapter.activity.filterList.clear();
                while (i < AssetCatalog.orangeColorHexes.length) {
                    this.presetAdapter.activity.filterList.add(ResourceIds.pencilThumbnail);
                    i++;
                }
                this.presetAdapter.activity.fontRecycler.setLayoutManager(this.presetAdapter.activity.layoutManager);
                GlowArtActivity glowArtActivity5 = this.presetAdapter.activity;
                glowArtActivity5.itemListAdapter = glowArtActivity5.new ColorAdapter(glowArtActivity5.getApplicationContext(), this.presetAdapter.activity.filterList, BrushType.PENSILS, AssetCatalog.orangeColorHexes, this.presetAdapter.activity.effectController);
                this.presetAdapter.activity.fontRecycler.setAdapter(this.presetAdapter.activity.itemListAdapter);
                break;
            // Brown palette, sized by brownColorHexes.length.
            case 5:
                this.presetAdapter.activity.filterList.clear();
                while (i < AssetCatalog.brownColorHexes.length) {
                    this.presetAdapter.activity.filterList.add(ResourceIds.pencilThumbnail);
                    i++;
                }
                this.presetAdapter.activity.fontRecycler.setLayoutManager(this.presetAdapter.activity.layoutManager);
                GlowArtActivity glowArtActivity6 = this.presetAdapter.activity;
                glowArtActivity6.itemListAdapter = glowArtActivity6.new ColorAdapter(glowArtActivity6.getApplicationContext(), this.presetAdapter.activity.filterList, BrushType.PENSILS, AssetCatalog.brownColorHexes, this.presetAdapter.activity.effectController);
                this.presetAdapter.activity.fontRecycler.setAdapter(this.presetAdapter.activity.itemListAdapter);
                break;
            // Pink palette, one thumbnail per pink hex.
            case 6:
                this.presetAdapter.activity.filterList.clear();
                while (i < AssetCatalog.pinkColorHexes.length) {
                    this.presetAdapter.activity.filterList.add(ResourceIds.pencilThumbnail);
                    i++;
                }
                this.presetAdapter.activity.fontRecycler.setLayoutManager(this.presetAdapter.activity.layoutManager);
                GlowArtActivity glowArtActivity7 = this.presetAdapter.activity;
                glowArtActivity7.itemListAdapter = glowArtActivity7.new ColorAdapter(glowArtActivity7.getApplicationContext(), this.presetAdapter.activity.filterList, BrushType.PENSILS, AssetCatalog.pinkColorHexes, this.presetAdapter.activity.effectController);
                this.presetAdapter.activity.fontRecycler.setAdapter(this.presetAdapter.activity.itemListAdapter);
                break;
            // Yellow palette, with layoutManager set before the adapter like the others.
            case 7:
                this.presetAdapter.activity.filterList.clear();
                while (i < AssetCatalog.yellowColorHexes.length) {
                    this.presetAdapter.activity.filterList.add(ResourceIds.pencilThumbnail);
                    i++;
                }
                this.presetAdapter.activity.fontRecycler.setLayoutManager(this.presetAdapter.activity.layoutManager);
                this.presetAdapter.activity.fontRecycler.setLayoutManager(this.presetAdapter.activity.layoutManager);
                GlowArtActivity glowArtActivity8 = this.presetAdapter.activity;
                glowArtActivity8.itemListAdapter = glowArtActivity8.new ColorAdapter(glowArtActivity8.getApplicationContext(), this.presetAdapter.activity.filterList, BrushType.PENSILS, AssetCatalog.yellowColorHexes, this.presetAdapter.activity.effectController);
                this.presetAdapter.activity.fontRecycler.setAdapter(this.presetAdapter.activity.itemListAdapter);
                break;
            // Grey palette, sized by greyColorHexes.length.
            case 8:
                this.presetAdapter.activity.filterList.clear();
                while (i < AssetCatalog.greyColorHexes.length) {
                    this.presetAdapter.activity.filterList.add(ResourceIds.pencilThumbnail);
                    i++;
                }
                this.presetAdapter.activity.fontRecycler.setLayoutManager(this.presetAdapter.activity.layoutManager);
                GlowArtActivity glowArtActivity9 = this.presetAdapter.activity;
                glowArtActivity9.itemListAdapter = glowArtActivity9.new ColorAdapter(glowArtActivity9.getApplicationContext(), this.presetAdapter.activity.filterList, BrushType.PENSILS, AssetCatalog.greyColorHexes, this.presetAdapter.activity.effectController);
                this.presetAdapter.activity.fontRecycler.setAdapter(this.presetAdapter.activity.itemListAdapter);
                break;
            // Cyan palette, the last case; indexes above 9 match nothing and the switch ends with
            // no change to the list.
            case 9:
                this.presetAdapter.activity.filterList.clear();
                while (i < AssetCatalog.cyanColorHexes.length) {
                    this.presetAdapter.activity.filterList.add(ResourceIds.pencilThumbnail);
                    i++;
                }
                this.presetAdapter.activity.fontRecycler.setLayoutManager(this.presetAdapter.activity.layoutManager);
                GlowArtActivity glowArtActivity10 = this.presetAdapter.activity;
                glowArtActivity10.itemListAdapter = glowArtActivity10.new ColorAdapter(glowArtActivity10.getApplicationContext(), this.presetAdapter.activity.filterList, BrushType.PENSILS, AssetCatalog.cyanColorHexes, this.presetAdapter.activity.effectController);
                this.presetAdapter.activity.fontRecycler.setAdapter(this.presetAdapter.activity.itemListAdapter);
                break;
        }
    }
}
