/*
 * Reads a service class name and an optional action from the work's input data, then starts that
 * service on the main dispatcher and reports success.
 */
package com.quarato.base.utils.app

import android.content.Context
import android.content.Intent
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Worker для работы с сервисами
 **/
class StartServiceWorker(
    val context: Context,
    private val workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        val serviceClassName = workerParams.inputData.getString("serviceClassName")
        val serviceAction = workerParams.inputData.getString("serviceAction")
        // If the class name is missing or cannot be found, this throws, so the service is never
        // started.
        val serviceClass = Class.forName(serviceClassName)
        // The lambda's last expression, Result.success(), becomes the value doWork returns.
        return withContext(Dispatchers.Main) {
            context.startService(Intent(context, serviceClass).apply {
                // The action is set only when the input supplies one; otherwise the intent is
                // explicit by class alone.
                serviceAction?.let {
                    action = it
                }
            })
            Result.success()
        }
    }
}
