/*
 * Creates a rank-based SeaWheezeFavorite for objects whose display type is "w", and the base
 * factory's default favorite for all others.
 */
package com.veldevan.seawheeze;

import com.selbero.azimov.factories.DefaultFavoriteFactory;
import com.selbero.azimov.interfaces.Favorite;
import com.selbero.azimov.model.DataObject;

public class SeaWheezeFavoritesFactory extends DefaultFavoriteFactory {

    @Override
    public Favorite getFavorite(DataObject dataObject) {
        return dataObject.getDetailsDisplayType().equals("w") ?
                new SeaWheezeFavorite(dataObject) : getDefaultFavorite(dataObject);
    }

}
