/*
 * Queues the upload chain for my visits through WorkManager under one unique name; in a
 * WorkManager chain each later worker starts only after the one before it succeeds, so a failure
 * stops the rest.
 */
package com.drareren.fenvebex.jni2023.services.sync.worker.myvisits;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.OutOfQuotaPolicy;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

public final class MyVisitsSync {

    public static final void enqueueUploadMyVisits(WorkManager workManager) {
        WorkRequest.Builder<OneTimeWorkRequest.Builder, OneTimeWorkRequest> builder =
                new OneTimeWorkRequest.Builder(UploadFavoriteEntitiesWorker.class);
        // Runs expedited when quota allows, otherwise falls back to normal work instead of
        // failing.
        builder.setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST);
        OneTimeWorkRequest request = builder.build();
        // Favorites first, then noted and evaluated entities in sequence
        workManager.beginUniqueWork("upload-my-visits-work", ExistingWorkPolicy.KEEP, request)
                .then(UploadNotedEntitiesWorker.Companion.buildRequest(false, false))
                .then(UploadEvaluatedEntitiesWorker.Companion.buildRequest(false, false))
                .enqueue();
    }
}
