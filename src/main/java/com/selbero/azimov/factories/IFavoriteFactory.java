/*
 * Supplies the Favorite for a given data object; Product returns the default one.
 */
package com.selbero.azimov.factories;

import com.selbero.azimov.interfaces.Favorite;
import com.selbero.azimov.model.DataObject;

public interface IFavoriteFactory {

    Favorite getFavorite(DataObject dataObject);
}
