/*
 * Picks which of a device's control endpoints (local, cloud, BLE) should be connected and ranks
 * them by preference. selectConnectDevices copies the candidate list and runs it through a fixed
 * chain of removal filters, then through filterByCloudStatus when cloudFirst is set.
 * sortByPriority copies and sorts the list in descending order of getPriority, which adds a
 * subclass-supplied type score to a status score from statusPriorities. Two pieces of state
 * outlive a single call: the keepOnline flag, which setKeepOnline can change, and offlineDevices,
 * which remembers device ids whose cloud endpoint was seen OFFLINE.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.util.CollectionUtil;
import com.galdarix.uhome.control.base.device.AbsControlDevice;
import com.galdarix.uhome.control.base.device.DeviceStatus2;
import com.galdarix.uhome.control.cloud.device.CloudClient;
import com.galdarix.uhome.control.cloud.device.CloudDevice;
import com.galdarix.uhome.control.cloud.device.ConnectState;
import com.galdarix.uhome.control.local.device.LocalBleDevice;
import com.galdarix.uhome.control.local.device.LocalDevice;
import com.galdarix.uhome.usdk.api.interfaces.DevicePriorityPolicy;
import com.galdarix.uhome.usdk.base.api.ProtocolType;
import com.galdarix.uhome.usdk.base.util.BluetoothStateReceiver;
import com.galdarix.uhome.usdk.base.service.CloudService;
import com.galdarix.uhome.usdk.base.service.NetworkService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 设备连接相关的处理类 1、sortByPriority 2、selectConnectDevices
 */
public abstract class AbstractDevicePriority implements DevicePriorityPolicy {
    /**
     * 优先级与状态之间的映射
     */
    private HashMap<DeviceStatus2, Integer> statusPriorities;

    /**
     * When true, removeLocalWhenOffline returns early and keeps the local endpoint even without
     * network or cloud service. Held in an AtomicBoolean so that a value written by setKeepOnline
     * on one thread is seen by selection running on another.
     */
    private AtomicBoolean keepOnline;
    /**
     * Fixed at construction. It switches filterByCloudStatus on in selectConnectDevices, and
     * subclasses may read it in getDevicePriority.
     */
    protected final boolean cloudFirst;
    /**
     * An id is added whenever its cloud endpoint is seen OFFLINE. It is removed only once the
     * cloud endpoint's status equals the device's highest status. While the id is present,
     * filterByCloudStatus keeps the local endpoint.
     */
    private ConcurrentHashMap<String, Boolean> offlineDevices;// 云控制端曾处于OFFLINE的设备id

    public AbstractDevicePriority(boolean keepOnline, boolean cloudFirst) {
        this.keepOnline = new AtomicBoolean(keepOnline);
        this.cloudFirst = cloudFirst;
        this.offlineDevices = new ConcurrentHashMap<>();
        statusPriorities = new HashMap<>();
        // Status scores are 10 apart, while the shown subclasses give type scores of 0 to 5.
        // Status therefore outranks endpoint type, and type only breaks ties within one status: a
        // READY cloud (2+50=52) beats a CONNECTING local (3+30=33) under LocalFirstPriority.
        statusPriorities.put(DeviceStatus2.STATUS_UNCONNECT, 10);
        statusPriorities.put(DeviceStatus2.STATUS_OFFLINE, 20);
        statusPriorities.put(DeviceStatus2.STATUS_CONNECTING, 30);
        statusPriorities.put(DeviceStatus2.STATUS_CONNECTED, 40);
        statusPriorities.put(DeviceStatus2.STATUS_READY, 50);
    }

    /**
     * 从控制端列表中选出需要连接的控制端
     *
     * @param device            使用者
     * @param deviceList        候选控制端
     * @param mainControlDevice 主控制端
     * @return 需要连接的控制端列表，参数为null时为空列表
     */
    @Override
    public ArrayList<AbsControlDevice> selectConnectDevices(uSDKDevice device,
                                                            ArrayList<AbsControlDevice> deviceList, AbsControlDevice mainControlDevice) {

        ArrayList<AbsControlDevice> retList = null;
        // A null main endpoint or a null device gives a fresh empty list, never null. Apart from
        // this check, the main endpoint does not affect the result.
        if (mainControlDevice == null) {
            uSDKLogger.d("needConnect with null main device");
            retList = new ArrayList<>();
            return retList;
        }

        if (device == null) {
            uSDKLogger.d("needConnect with null device");
            retList = new ArrayList<>();
            return retList;
        }

        // Works on a copy so the filters below never change the caller's list. deviceList must not
        // be null, because the ArrayList copy constructor throws on null.
        retList = new ArrayList<>(deviceList);
        // Order matters: the BLE filter checks whether cloud and local endpoints are active after
        // the earlier filters have run. A local endpoint removed by a previous step therefore no
        // longer counts as an active alternative to BLE.
        removeBusyDevices(retList);
        removeLocalWhenOffline(device, retList);
        removeLocalWithoutCloud(device, retList);
        removeBleWithoutToken(device, retList);
        if (cloudFirst) {
            retList = filterByCloudStatus(device, retList);
        }

        logBestList(device, "need connect", retList);
        return retList;
    }

    /**
     * Changes controlDeviceList in place and returns that same list. It does nothing when the list
     * holds no endpoint whose class is exactly CloudDevice.
     */
    private ArrayList<AbsControlDevice> filterByCloudStatus(uSDKDevice device,
                                                            ArrayList<AbsControlDevice> controlDeviceList) {
        AbsControlDevice cloudControlDev =
                findDeviceByType(CloudDevice.class, controlDeviceList);
        if (cloudControlDev != null) {
            // Remembers that this device's cloud link went offline, so that later calls keep the
            // local endpoint as a fallback.
            if (cloudControlDev.getDeviceStatus() == DeviceStatus2.STATUS_OFFLINE) {
                offlineDevices.put(device.getDeviceId(), true);
            } else {
                // The offline mark is cleared only once the cloud endpoint has caught up with the
                // device's best status. Example: a cloud endpoint that is CONNECTING while the
                // device is READY leaves the mark in place.
                if (cloudControlDev.getDeviceStatus() == device.getHighestStatus()) {
                    offlineDevices.remove(device.getDeviceId());
                }
                // Only EPP devices whose global cloud client is CONNECTED can lose their local
                // endpoint here.
                if (isCloudOnline(device)) {
                    AbsControlDevice localControlDev =
                            findDeviceByType(LocalDevice.class, controlDeviceList);
                    if (localControlDev != null) {
                        // Example: EPP device, cloud client connected, cloud endpoint READY, id
                        // never marked: the local endpoint is removed. If the id is still marked
                        // from an earlier OFFLINE, the local endpoint stays.
                        if (!offlineDevices.containsKey(device.getDeviceId())) {
                            controlDeviceList.remove(localControlDev);
                        }
                        // Logged whenever a local endpoint exists, including when it was kept
                        // because of the offline mark.
                        uSDKLogger.d("loadReduction to the local control dev status="
                                + localControlDev.getDeviceStatus());
                    }
                }
            }
        }
        return controlDeviceList;
    }

    /**
     * 目前针对EPP，连接优选会用到
     *
     * @param device 待判断的使用者
     * @return 如果使用者不是EPP协议，直接返回false;否则判断云是否已连接
     */
    protected boolean isCloudOnline(uSDKDevice device) {
        boolean result = false;
        if (device.getProtocolType() == ProtocolType.DEV_PROT_EPP) {
            // Checks the connection state of the shared cloud client, not this device's cloud
            // endpoint. A null client counts as not online.
            uSDKDeviceManager manager = uSDKDeviceManager.getSingleInstance();
            CloudClient ccm = manager.getCloudUser();
            if (ccm != null) {
                result = ccm.getConnectState() == ConnectState.CONNECTED;
            }
        }
        return result;
    }

    /**
     * 针对ControlDevice优先级排序
     *
     * @param device 使用者
     * @param deviceList 要排序的items
     * @return 经过降序排序后的新的list，参数无效时为null
     */
    @Override
    public ArrayList<AbsControlDevice> sortByPriority(final uSDKDevice device,
                                                      ArrayList<AbsControlDevice> deviceList) {

        ArrayList<AbsControlDevice> bestDeviceList = null;
        // An empty or null list, or a null device, returns null rather than an empty list; callers
        // must check for this.
        if (CollectionUtil.isEmpty(deviceList)) {
            uSDKLogger.d("sortByPriority with null control device list");
        } else if (device == null) {
            uSDKLogger.d("sortByPriority with null device");
        } else {
            bestDeviceList = new ArrayList<>(deviceList);
            // A single element needs no sorting. It is still copied and logged, so the caller
            // always gets a new list.
            if (bestDeviceList.size() == 1) {
                logBestList(device, "sort result", bestDeviceList);
            } else {
                // Collections.sort is stable, so endpoints with equal priority keep their input
                // order.
                Collections.sort(bestDeviceList, new Comparator<AbsControlDevice>() {
                    @Override
                    public int compare(AbsControlDevice o1, AbsControlDevice o2) {
                        return compareByPriority(o1, o2);
                    }

                    public int compareByPriority(AbsControlDevice o1, AbsControlDevice o2) {
                        // Returns -1 when o1 scores higher, so higher priorities sort first.
                        // getPriority is evaluated up to four times per comparison and is assumed
                        // not to change in between.
                        return getPriority(device, o1) > getPriority(device, o2) ? -1 : (getPriority(device, o1) == getPriority(device, o2) ? 0 : 1);
                    }
                });

                logBestList(device, "sort result", bestDeviceList);
            }
        }
        return bestDeviceList;
    }

    /**
     * The result is the type score from getDevicePriority plus the status score. A null endpoint
     * scores 0 and so sorts last.
     */
    protected int getPriority(uSDKDevice device, AbsControlDevice controlDevice) {
        if (controlDevice == null) {
            return 0;
        }

        int originalPriority = getDevicePriority(device, controlDevice);

        // A busy endpoint that is not yet READY or CONNECTED loses its type score but keeps its
        // status score. Example under LocalFirstPriority: a busy CONNECTING local scores 0+30=30
        // instead of 33.
        if (controlDevice.isBusy() &&
                controlDevice.getDeviceStatus() != DeviceStatus2.STATUS_READY &&
                controlDevice.getDeviceStatus() != DeviceStatus2.STATUS_CONNECTED) {
            originalPriority = 0;
        }

        // A status missing from the map, including null, adds nothing.
        Integer statusPriority = statusPriorities.get(controlDevice.getDeviceStatus());
        if (statusPriority != null) {
            originalPriority += statusPriority;
        }
        return originalPriority;
    }

    /**
     * Type score for the endpoint. The shown subclasses return 0 to 5, below the 10-point gap
     * between status scores.
     */
    protected abstract int getDevicePriority(uSDKDevice device, AbsControlDevice controlDevice);

    /**
     * Called with the final list from both selectConnectDevices and sortByPriority; the list may
     * be empty.
     */
    protected abstract void logBestList(uSDKDevice device, String prefix,
                                        ArrayList<AbsControlDevice> bestDeviceList);

    /**
     * 本地控制端连接模式非0且设备不是未连接状态时，若没有云控制端，则移除本地控制端
     *
     * @param device 使用者
     * @param deviceArrayList 控制端列表
     */
    protected void removeLocalWithoutCloud(uSDKDevice device, ArrayList<AbsControlDevice> deviceArrayList) {
        AbsControlDevice localControlDev =
                findDeviceByType(LocalDevice.class, deviceArrayList);
        if (localControlDev != null) {
            // Endpoints with connect mode 0 are always kept by this filter.
            if (localControlDev.getConnectMode() == 0) {
                return;
            }
            // Compares against the uSDKDeviceStatusConst status, not DeviceStatus2. device must be
            // non-null here, because only selectConnectDevices checks it beforehand.
            if (device.getStatus() == uSDKDeviceStatusConst.STATUS_UNCONNECT) {
                return;
            }
            AbsControlDevice cloudControlDev =
                    findDeviceByType(CloudDevice.class, deviceArrayList);
            if (cloudControlDev == null) {
                uSDKLogger.d("remove no token local device<%s>", localControlDev.getDeviceId());
                deviceArrayList.remove(localControlDev);
            }
        }
    }

    /**
     * BLE控制端未处于已连接或ready状态时：蓝牙不可用、没有云控制端、
     * 或云/本地控制端处于活动状态，则移除BLE控制端
     *
     * @param device 使用者
     * @param deviceList 控制端列表
     */
    protected void removeBleWithoutToken(uSDKDevice device, ArrayList<AbsControlDevice> deviceList) {
        if (device == null || deviceList == null) {
            return;
        }
        if (NetworkService.getInstance().isAvailable() && CloudService.getInstance().isAvailable()) {
        }
        AbsControlDevice bleControlDev =
                findDeviceByType(LocalBleDevice.class, deviceList);
        if (bleControlDev != null) {
            // A BLE endpoint that is already CONNECTED or READY is never dropped, whatever the
            // other endpoints are doing.
            if (bleControlDev.getDeviceStatus() == DeviceStatus2.STATUS_CONNECTED
                    || bleControlDev.getDeviceStatus() == DeviceStatus2.STATUS_READY) {
                return;
            }

            // With Bluetooth disabled the BLE endpoint is removed even when no other endpoint
            // remains.
            if (!BluetoothStateReceiver.getInstance().isEnabled()) {
                deviceList.remove(bleControlDev);
            } else {
                AbsControlDevice cloudControlDev =
                        findDeviceByType(CloudDevice.class, deviceList);
                if (cloudControlDev == null) {
                    uSDKLogger.d("remove no token ble device<%s>", bleControlDev.getDeviceId());
                    deviceList.remove(bleControlDev);
                } else {
                    AbsControlDevice localControlDev =
                            findDeviceByType(LocalDevice.class, deviceList);
                    // An active cloud or local endpoint (READY, CONNECTED or CONNECTING) makes BLE
                    // unnecessary. A missing local endpoint is null and counts as inactive.
                    if (isActive(cloudControlDev) || isActive(localControlDev)) {
                        deviceList.remove(bleControlDev);
                    }
                }
            }
        }
    }

    /**
     * Counts CONNECTING as active, unlike isReadyOrConnected. A null endpoint is inactive.
     */
    private boolean isActive(AbsControlDevice controlDevice) {
        return controlDevice != null &&
                (controlDevice.getDeviceStatus() == DeviceStatus2.STATUS_READY
                        || controlDevice.getDeviceStatus() == DeviceStatus2.STATUS_CONNECTED
                        || controlDevice.getDeviceStatus() == DeviceStatus2.STATUS_CONNECTING);
    }

    /**
     * Drops the local endpoint of EPP devices only when keepOnline is off and either the network
     * or the cloud service is unavailable. Non-EPP devices are never touched.
     */
    protected void removeLocalWhenOffline(uSDKDevice device, ArrayList<AbsControlDevice> deviceList) {
        if (device == null || deviceList == null) {
            return;
        }
        if (keepOnline.get()) {
            return;
        }
        if (NetworkService.getInstance().isAvailable() && CloudService.getInstance().isAvailable()) {
            return;
        }

        if (device.getProtocolType() == ProtocolType.DEV_PROT_EPP) {
            AbsControlDevice localControlDev =
                    findDeviceByType(LocalDevice.class, deviceList);
            if (localControlDev != null) {
                deviceList.remove(localControlDev);
                uSDKLogger.d("loadReduction to the local control dev status="
                        + localControlDev.getDeviceStatus());
            }
        }
    }

    /**
     * Matches the exact runtime class, so subclasses of classType are not found; only the first
     * match is returned. Null arguments log a warning and return null.
     */
    protected AbsControlDevice findDeviceByType(Class classType,
                                                ArrayList<AbsControlDevice> controlDeviceList) {
        if (classType == null || controlDeviceList == null) {
            uSDKLogger.w("getControlDeviceWithType with classType=" + classType + " controlDeviceList=" + controlDeviceList);
            return null;
        }
        AbsControlDevice result = null;
        for (AbsControlDevice controlDevice : controlDeviceList) {
            if (controlDevice != null && controlDevice.getClass().equals(classType)) {
                result = controlDevice;
                break;
            }
        }
        return result;
    }

    @Override
    public void setKeepOnline(boolean keepOnline) {
        this.keepOnline.set(keepOnline);
    }

    /**
     * 移除忙碌且未处于ready或已连接状态的本地控制端
     *
     * @param controlDeviceList 控制端列表
     */
    protected void removeBusyDevices(ArrayList<AbsControlDevice> controlDeviceList) {
        // Collects matches first and removes them afterwards, because removing inside the for-each
        // loop would throw ConcurrentModificationException.
        ArrayList<AbsControlDevice> needDels = new ArrayList<>();
        for (AbsControlDevice dev : controlDeviceList) {
            // Uses instanceof, so unlike findDeviceByType this also catches subclasses of
            // LocalDevice. Only busy endpoints not yet READY or CONNECTED are removed.
            if (dev instanceof LocalDevice) {
                if (dev.isBusy()
                        && !isReadyOrConnected(dev)
                        ) {
                    needDels.add(dev);
                }
            }
        }

        // Logged on every call, even when nothing is removed.
        uSDKLogger.d("remove busy device = " + needDels.toString());
        controlDeviceList.removeAll(needDels);
    }

    private boolean isReadyOrConnected(AbsControlDevice dev) {
        return dev.getDeviceStatus() == DeviceStatus2.STATUS_READY
                || dev.getDeviceStatus() == DeviceStatus2.STATUS_CONNECTED;
    }

}
