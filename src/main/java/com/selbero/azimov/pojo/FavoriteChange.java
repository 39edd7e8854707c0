package com.selbero.azimov.pojo;

import com.selbero.azimov.enums.FavoriteStatus;
import com.selbero.azimov.model.DataObject;

import java.lang.ref.WeakReference;

/**
 * Posted on the bus when an object's favourite status changed.
 */
public class FavoriteChange {

    public final WeakReference<Object> mSender;
    private final Info mInfo;

    public FavoriteChange(FavoriteStatus status, DataObject dataObject, Object sender) {
        mSender = new WeakReference<>(sender);
        mInfo = new Info(status, dataObject);
    }

    /** The change when it is of an object of the same kind as the given one, else null. */
    public Info getInfoFor(DataObject dataObject) {
        return mInfo.dataObject.getClass() == dataObject.getClass() ? mInfo : null;
    }

    public static class Info {
        public final FavoriteStatus status;
        public final DataObject dataObject;

        Info(FavoriteStatus status, DataObject dataObject) {
            this.status = status;
            this.dataObject = dataObject;
        }
    }
}
