// Stand-in for Google Play services' location listener: the fused location library needs the Play
// services app on a device. Only the interface that BaseActivity implements.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
