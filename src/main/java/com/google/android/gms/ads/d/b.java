/*
 * Hosts a single ad view: listener, size and unit ID calls pass straight to the delegate in field
 * a, while onMeasure and onLayout size the group to its first child, or to the AdSize when that
 * child is missing or gone, and center that child.
 */
package com.google.android.gms.ads.d;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.internal.ak;
import com.google.android.gms.internal.apm;
import com.google.android.gms.internal.kj;

@ak
public final class b extends ViewGroup {
    private apm a;

    public final AdListener getAdListener() {
        return this.a.b();
    }

    public final AdSize getAdSize() {
        return this.a.c();
    }

    public final String getAdUnitId() {
        return this.a.e();
    }

    @Override
    protected final void onLayout(boolean z, int i, int i2, int i3, int i4) {
        int i5;
        int i6 = i3 - i;
        int i7 = i4 - i2;
        View childAt = getChildAt(0);
        if (childAt != null && childAt.getVisibility() != View.GONE) {
            i3 = childAt.getMeasuredWidth();
            i5 = childAt.getMeasuredHeight();
            i = (i6 - i3) / 2;
            i2 = (i7 - i5) / 2;
            childAt.layout(i, i2, i + i3, i5 + i2);
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int i3;
        AdSize adSize = null;
        int i4 = 0;
        View childAt = getChildAt(0);
        // With no visible child, the size comes from getAdSize; if that throws
        // NullPointerException, it is logged and the size stays 0x0.
        if (childAt == null || childAt.getVisibility() == View.GONE) {
            try {
                adSize = getAdSize();
            } catch (NullPointerException e) {
                kj.b("Unable to retrieve ad size.", e);
            }
            if (adSize != null) {
                Context context = getContext();
                i3 = adSize.b(context);
                i4 = adSize.a(context);
            } else {
                i3 = 0;
            }
        } else {
            measureChild(childAt, widthMeasureSpec, heightMeasureSpec);
            i3 = childAt.getMeasuredWidth();
            i4 = childAt.getMeasuredHeight();
        }
        // Each dimension is raised to the suggested minimum, then resolveSize fits it to the
        // parent's measure spec.
        setMeasuredDimension(resolveSize(Math.max(i3, getSuggestedMinimumWidth()), widthMeasureSpec), resolveSize(Math.max(i4, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    public final void setAdListener(AdListener adListener) {
        this.a.a(adListener);
    }

    public final void setAdSize(AdSize adSize) {
        // The one size is wrapped in a one-element array.
        this.a.a(new AdSize[]{adSize});
    }

    public final void setAdUnitId(String str) {
        this.a.a(str);
    }

    protected b() {
        super(null);
    }
}
