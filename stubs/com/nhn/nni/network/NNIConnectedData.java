package com.nhn.nni.network;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Small working replacement of the push client library's connection data: the subscriptions of
 * the packages using the push service, by service id.
 */
public final class NNIConnectedData {
    private static NNIConnectedData instance;

    private final Map<String, SubscribeInfo> subscribeMap = new ConcurrentHashMap<String, SubscribeInfo>();

    /**
     * One package's subscription to one push service, with the transId of the last request that
     * carried it.
     */
    public static final class SubscribeInfo {
        private final String serviceId;
        private final String packageName;
        private final String targetId;
        private volatile int transId;
        private volatile boolean success;

        public SubscribeInfo(String serviceId, String packageName, String targetId) {
            this.serviceId = serviceId;
            this.packageName = packageName;
            this.targetId = targetId;
        }

        public String getServiceId() {
            return serviceId;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getTargetId() {
            return targetId;
        }

        public int getTransId() {
            return transId;
        }

        public void setTransId(int transId) {
            this.transId = transId;
        }

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }
    }

    private NNIConnectedData() {
    }

    public static synchronized NNIConnectedData getInstance() {
        if (instance == null) {
            instance = new NNIConnectedData();
        }
        return instance;
    }

    public Map<String, SubscribeInfo> getSubscribeMap() {
        return subscribeMap;
    }

    public SubscribeInfo getSubscribeInfo(String serviceId) {
        return subscribeMap.get(serviceId);
    }

    /**
     * The subscriptions last sent under the given transId.
     */
    public List<SubscribeInfo> getSubscribeInfoListByTransId(int transId) {
        List<SubscribeInfo> found = new ArrayList<SubscribeInfo>();
        for (SubscribeInfo info : subscribeMap.values()) {
            if (info.getTransId() == transId) {
                found.add(info);
            }
        }
        return found;
    }

    public void removeSubscribeInfo(String serviceId) {
        subscribeMap.remove(serviceId);
    }

    /**
     * The target id of the service's subscription, or null when it is not subscribed.
     */
    public String getServiceTargetId(String serviceId) {
        SubscribeInfo info = subscribeMap.get(serviceId);
        return info == null ? null : info.getTargetId();
    }
}
