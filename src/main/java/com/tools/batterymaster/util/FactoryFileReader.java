package com.tools.batterymaster.util;

import android.app.ActivityManager;
import android.content.Context;

import java.io.File;

/**
 * Reads CPU and memory figures from /proc and /sys. A figure whose file is missing reads as "N/A"
 * or 0.
 */
public class FactoryFileReader {

    static final String CPU_DIR = "/sys/devices/system/cpu/";
    /**
     * cpuinfo keys that name the processor, tried in this order: x86, older Arm kernels,
     * Raspberry Pi boards, Android SoCs.
     */
    static final String[] MODEL_KEYS = {"model name", "Processor", "Model", "Hardware"};

    static String model = "N/A";
    static int coreCount = 0;
    static String clockRange = "N/A";
    /** The /proc/stat busy and total jiffies at the last getCpuUsage() call. */
    static long lastBusy = 0, lastTotal = 0;

    /**
     * Reads the model, the core count and the clock range again.
     */
    public static void refresh() {
        model = "N/A";
        // A model shorter than two words is passed over: the battery screen shows the first two.
        for (String key : MODEL_KEYS) {
            String value = readCpuInfo(key);
            if (value.trim().split("\\s+").length >= 2) {
                model = value.trim().replaceAll("\\s+", " ");
                break;
            }
        }
        coreCount = 0;
        File[] files = new File(CPU_DIR).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().matches("cpu[0-9]+")) coreCount++;
            }
        }
        int min = readInt(CPU_DIR + "cpu0/cpufreq/cpuinfo_min_freq");
        int max = readInt(CPU_DIR + "cpu0/cpufreq/cpuinfo_max_freq");
        // The files give kHz.
        clockRange = max == 0 ? "N/A" : min / 1000 + " - " + max / 1000 + " MHz";
    }

    public static String getModel() {
        return model;
    }

    public static int getCoreCount() {
        return coreCount;
    }

    /**
     * "min - max MHz", or "N/A".
     */
    public static String getClockRange() {
        return clockRange;
    }

    /**
     * The current clock of one core as "n MHz", or "N/A" when the core reports none (offline).
     */
    public static String getCurrentClock(int core) {
        int khz = readInt(CPU_DIR + "cpu" + core + "/cpufreq/scaling_cur_freq");
        return khz == 0 ? "N/A" : khz / 1000 + " MHz";
    }

    /**
     * The first thermal zone in tenths of a degree Celsius, or 0. Zones give millidegrees, a few
     * give whole degrees.
     */
    public static int getCpuTemperature() {
        int temp = readInt("/sys/class/thermal/thermal_zone0/temp");
        return temp > 1000 ? temp / 100 : temp * 10;
    }

    /**
     * Percent of CPU time spent busy since the previous call (since boot on the first), or 0 when
     * /proc/stat is missing.
     */
    public static float getCpuUsage() {
        String[] fields = FileUtil.read("/proc/stat").split("\n")[0].trim().split("\\s+");
        if (!fields[0].equals("cpu")) return 0;
        long total = 0, idle = 0;
        for (int i = 1; i < fields.length; i++) {
            long value = Long.parseLong(fields[i]);
            total += value;
            // idle and iowait
            if (i == 4 || i == 5) idle += value;
        }
        long busy = total - idle;
        long busyDelta = busy - lastBusy, totalDelta = total - lastTotal;
        lastBusy = busy;
        lastTotal = total;
        if (totalDelta <= 0) return 0;
        return busyDelta * 100f / totalDelta;
    }

    /**
     * Percent of the device memory in use.
     */
    public static int getMemoryUsagePercent(Context context) {
        ActivityManager.MemoryInfo info = getMemoryInfo(context);
        if (info.totalMem == 0) return 0;
        return (int) ((info.totalMem - info.availMem) * 100 / info.totalMem);
    }

    /**
     * Available memory in MB.
     */
    public static int getAvailableMemoryMb(Context context) {
        return (int) (getMemoryInfo(context).availMem / 1048576L);
    }

    static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    /**
     * The value after "key :" on the first such line of /proc/cpuinfo, or "".
     */
    static String readCpuInfo(String key) {
        for (String line : FileUtil.read("/proc/cpuinfo").split("\n")) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().equals(key)) {
                return line.substring(colon + 1).trim();
            }
        }
        return "";
    }

    static int readInt(String path) {
        try {
            return Integer.parseInt(FileUtil.read(path));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
