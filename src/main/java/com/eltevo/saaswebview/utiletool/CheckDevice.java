/*
 * Offers independent static probes that each return true on a sign of an emulator, a test harness
 * or a debugger. The signs are known QEMU files, the monkey flag, an eth0 interface, a non-zero
 * TracerPid in this process's own status, and a socket pattern in /proc/net/tcp. The file-reading
 * probes print and swallow read and parse errors and then report false. They still declare
 * IOException because their reader is closed in finally. The methods share no state.
 */
package com.eltevo.saaswebview.utiletool;

import android.app.ActivityManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;

/**
 * 检测设备
 */
public class CheckDevice {
    private static String[] known_files = {
            "/system/lib/libc_malloc_debug_qemu.so",
            "/sys/qemu_trace",
            "/system/bin/qemu-props"
    };

    public static boolean hasQEmuFiles(){
        for (String pipeName : known_files) {
            File pipe = new File(pipeName);
            if (pipe.exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isUserAMonkey() {
        return ActivityManager.isUserAMonkey();
    }

    public static boolean hasEth0Interface(){
        try {
            // Names are compared exactly, so "eth1" or "ETH0" do not match; an error while
            // enumerating is printed and yields false.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                if(intf.getName().equals("eth0")){
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    private static String tracerpid = "TracerPid";
    public static boolean hasTracerPid() throws IOException {
        BufferedReader reader = null;
        try {
            // Search for the TracerPid status line for this pid
            reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/self/status")), 1000);
            String line;

            while ((line = reader.readLine()) != null) {
                // Lines no longer than the key are skipped, so the substring below cannot run out
                // of range.
                if (line.length() > tracerpid.length()) {
                    if (line.substring(0, tracerpid.length()).equalsIgnoreCase(tracerpid)) {

                        // Skips the key and its colon, then trims; for example, "TracerPid:\t1234"
                        // yields 1234, meaning some process is tracing this one, while 0 means no
                        // tracer.
                        int tracer_pid = Integer.decode(line.substring(tracerpid.length() + 1).trim());
                        if (tracer_pid > 0) {
                            return true;
                        }
                        // Only the first TracerPid line is checked
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            reader.close();
        }
        return false;
    }

    /**
     * One parsed row of /proc/net/tcp; only id, localIp and localPort are filled, and the
     * remaining fields stay 0.
     */
    public static class tcp {
        public int id, localPort, remotePort, remoteIp;
        public long localIp;

        /**
         * Index 0 is skipped because splitting on runs of non-word characters gives an empty first
         * element for the indented rows, and the colon also splits each address from its port.
         */
        static tcp create(String[] elements) {
            return new tcp(
                    elements[1],  elements[2],  elements[3],
                    elements[4],  elements[5],  elements[6],
                    elements[7],  elements[8],  elements[9],
                    elements[10], elements[11], elements[12],
                    elements[13], elements[14]
            );
        }

        public tcp(String slotNumber, String localAddress, String localPort,
                   String remoteAddress, String remotePort, String state, String txQueue,
                   String rxQueue, String timeWhenTimerEstablished, String timeoutThingy,
                   String retransmitThingy, String uid, String timeout, String inode) {
            super();
            // Kernel fields are hexadecimal; for example, a local port of "13AD" parses to 5037.
            this.id = Integer.parseInt(slotNumber, 16);
            this.localIp = Long.parseLong(localAddress, 16);
            this.localPort = Integer.parseInt(localPort, 16);
        }
    }

    public static boolean hasAdbInEmulator() throws IOException {
        boolean devicesFound = false;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/net/tcp")), 1000);
            // This first read consumes the column header so that it is never parsed as a row.
            String line = reader.readLine();
            ArrayList<tcp> devices = new ArrayList<tcp>();
            while ((line = reader.readLine()) != null) {
                devices.add(tcp.create(line.split("\\W+")));
            }
            reader.close();
            // Takes the port of the first socket bound to address 0 (all interfaces), then reports
            // true if any socket on a non-zero local address uses that same port.
            int targetPort = -1;
            for (tcp d : devices) {
                if (d.localIp == 0) {
                    targetPort = d.localPort;
                    break;
                }
            }
            if (targetPort != -1) {
                for (tcp d : devices) {
                    if (d.localIp != 0 && d.localPort == targetPort) {
                        devicesFound = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
        return devicesFound;
    }
}
