/*
 * Plugs this app's customizations into the base Product: it registers an extra navigation route
 * for the training list and supplies its own factories for detail sections and favorites.
 */
package com.veldevan.seawheeze;

import android.content.Context;

import com.pritelor.core.model.Product;
import com.selbero.azimov.factories.DetailsSectionFactory;
import com.selbero.azimov.factories.IFavoriteFactory;
import com.selbero.azimov.interfaces.DetailsView;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.pojo.Nav;

public class ProductCustom extends Product {
    public ProductCustom(Context context) {
        super(context);
    }

    @Override
    public void initNav() {
        super.initNav();
        // Maps the "/training" route to the training list fragment, after super has registered the
        // base routes.
        Nav.regCustom("/training", TrainingList_Fragment.class.getName());
    }

    @Override
    public DetailsSectionFactory getDetailsSectionFactory(DataObject dataObject,
                                                          DetailsView view) {
        return new SeaWheezeDetailFactory(dataObject, view);
    }

    @Override
    public IFavoriteFactory getFavoriteFactory() {
        return new SeaWheezeFavoritesFactory();
    }

}
