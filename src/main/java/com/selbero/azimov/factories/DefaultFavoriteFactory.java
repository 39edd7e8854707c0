/*
 * Wraps each data object in a new BaseFavorite; getFavorite delegates to the public
 * getDefaultFavorite.
 */
package com.selbero.azimov.factories;

import com.selbero.azimov.interfaces.Favorite;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.pojo.BaseFavorite;

public class DefaultFavoriteFactory implements IFavoriteFactory {

    @Override
    public Favorite getFavorite(DataObject dataObject) {
        return getDefaultFavorite(dataObject);
    }

    public Favorite getDefaultFavorite(DataObject dataObject) {
        return new BaseFavorite(dataObject);
    }
}
