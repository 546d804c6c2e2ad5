// Stand-in for the Google Mobile Ads SDK: state of a mediation adapter (none exist here).
package com.google.android.gms.ads.initialization;

public interface AdapterStatus {
}
