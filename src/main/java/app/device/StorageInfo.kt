/*
 * Reports RAM and storage usage in gigabytes (1024³ bytes) as total and used pairs, and turns each
 * pair into a whole-number percent used. Memory figures come from ActivityManager.MemoryInfo,
 * storage figures from StatFs block counts.
 */
package app.device

import android.app.ActivityManager
import android.content.Context
import android.os.Environment
import android.os.StatFs
import java.io.File

object StorageInfo {

    // 获取内存信息 (Float 类型)
    fun getMemoryInfo(context: Context): Pair<Float, Float> {
        val memoryInfo = ActivityManager.MemoryInfo()
        val activityManager = context.getActivityManager()
        // When the manager is null, memoryInfo keeps its zero fields, so getMemoryUsedPercent
        // divides 0 by 0 and NaN.toInt() yields 0.
        activityManager?.getMemoryInfo(memoryInfo)
        val total = memoryInfo.totalMem / (1024f * 1024 * 1024) // Total RAM in GB
        val used = total - memoryInfo.availMem / (1024f * 1024 * 1024) // Used RAM in GB
        return Pair(total, used)
    }

    fun getMemoryUsedPercent(context: Context): Int{
        // For example, total 8 GB and used 6 GB gives 600 / 8 = 75; toInt truncates any fraction.
        return getMemoryInfo(context).let { (total, used) -> //容量，已使用
            ((used * 100) / total).toInt()
        }
    }

    // 获取存储信息 (Float 类型)
    fun getStorageInfo(directory: File): Pair<Float, Float> {
        val stat = StatFs(directory.path)
        val total = (stat.blockSizeLong * stat.blockCountLong).toFloat() / (1024 * 1024 * 1024) // Total storage in GB
        val available = (stat.blockSizeLong * stat.availableBlocksLong) / (1024f * 1024 * 1024) // Available storage in GB
        return Pair(total, total - available)
    }

    fun getExternalStorageUsedPercent(): Int{
        return getStorageInfo(Environment.getExternalStorageDirectory()).let { (total, used) -> //容量，已使用
            ((used * 100) / total).toInt()
        }
    }

}
