/*
 * Mutable holder that pairs an Android Context with a TrackDao.
 */
package com.vallania.sdk.base.common;

import android.content.Context;

import com.vallania.sdk.track.db.TrackDao;

public final class TrackDbContext {
     public Context   context;
     public TrackDao trackDatabase;

}
