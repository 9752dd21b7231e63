/*
 * Holds an ad unit id and an enabled flag and makes them Parcelable, so they can be written to and
 * rebuilt from a Parcel.
 */
package com.elmelia.ads.lw;

import android.os.Parcel;
import android.os.Parcelable;

class LVDOAdConfig implements Parcelable {
    private String unitId;
    private boolean enabled = false;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    LVDOAdConfig() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them; changing one order without the
     * other corrupts the result.
     */
    private LVDOAdConfig(final Parcel dest) {
        this.unitId = dest.readString();
        this.enabled = dest.readByte() != 0;
    }

    String getUnitId() {
        return unitId;
    }

    void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.unitId);
        // The boolean is stored as one byte, 1 for true and 0 for false, and any non-zero byte
        // reads back as true.
        dest.writeByte((byte) (enabled ? 1 : 0));
    }

    public static final Parcelable.Creator<LVDOAdConfig> CREATOR = new Parcelable.Creator<LVDOAdConfig>() {
        public LVDOAdConfig createFromParcel(Parcel in) {
            return new LVDOAdConfig(in);
        }

        public LVDOAdConfig[] newArray(int size) {
            return new LVDOAdConfig[size];
        }
    };
}
