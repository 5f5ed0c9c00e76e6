/*
 * Builds the HTTPS base URLs for the cloud APIs from static fields that two setters fill in.
 * setAccessEnvironment picks the host prefix and the ports for codes 0, 1 or 2, and
 * setCloudEnvironment picks the domain suffix. Each URL method reads those fields when it is
 * called, so the setters must run first. Until setAccessEnvironment receives a known code, the
 * prefix and ports are null, and Java string concatenation puts the text "null" into the URL.
 */
package com.nordavik.Library.cloud.request;

public class CloudServiceConfig {
    public static final String PATH_IDENTITY_SERVICE = "/identity/";

    private static final String dev_endpoint = "dev";
    private static final String stag_endpoint = "stag";
    private static final String prod_endpoint = "prod";

    private static final String dev_port = "30090";
    private static final String stag_port = "30009";
    private static final String prod_port = "30009";

    private static final String dev_ipc_port = "30089";
    private static final String stag_ipc_port = "30011";
    private static final String prod_ipc_port = "30011";

    private static final String dev_bind_info_port = "30088";
    private static final String stag_bind_info_port = "30010";
    private static final String prod_bind_info_port = "30010";

    /**
     * These fields are written only by setAccessEnvironment, so the default SERVER_ENV of 1 alone
     * leaves them unset.
     */
    private static String ENVIRONMENT;
    private static String ENDPOINT_TENANT_YSX_PORT;
    private static String ENDPOINT_TENANT_YSX_IPC_PORT;
    private static String ENDPOINT_TENANT_YSX_IPC_UNIDIRECTIONAL_PORT;
    private static String BIND_INFO_PORT;
    private static String DOMAIN = "io";
    public static int SERVER_ENV = 1;

    public static final String ENDPOINT_TENANT_YSX() {
        return "https://" + ENVIRONMENT + ".cam.vendorcloud-" + DOMAIN + ".example:" + ENDPOINT_TENANT_YSX_PORT + "/apis/v1";
    }

    public static final String ENDPOINT_TENANT_YSX_IPC() {
        return "https://" + ENVIRONMENT + ".ipc.cam.vendorcloud-" + DOMAIN + ".example:" + ENDPOINT_TENANT_YSX_IPC_PORT + "/apis/v1";
    }

    /**
     * Same IPC host as ENDPOINT_TENANT_YSX_IPC but on the bind-info port, for example 30010 for
     * code 1 or 2.
     */
    public static final String ENDPOINT_TENANT_YSX_IPC2() {
        return "https://" + ENVIRONMENT + ".ipc.cam.vendorcloud-" + DOMAIN + ".example:" + BIND_INFO_PORT + "/apis/v1";
    }

    /**
     * In every known case this port is assigned the same value as the IPC port, so the URL matches
     * ENDPOINT_TENANT_YSX_IPC.
     */
    public static final String ENDPOINT_TENANT_YSX_IPC_UNIDIRECTIONAL() {
        return "https://" + ENVIRONMENT + ".ipc.cam.vendorcloud-" + DOMAIN + ".example:" + ENDPOINT_TENANT_YSX_IPC_UNIDIRECTIONAL_PORT + "/apis/v1";
    }

    public static final void setAccessEnvironment(int env) {
        SERVER_ENV = env;
        switch (SERVER_ENV) {
            case 0:
                ENVIRONMENT = dev_endpoint;
                ENDPOINT_TENANT_YSX_PORT = dev_port;
                ENDPOINT_TENANT_YSX_IPC_PORT = dev_ipc_port;
                ENDPOINT_TENANT_YSX_IPC_UNIDIRECTIONAL_PORT = dev_ipc_port;
                BIND_INFO_PORT = dev_bind_info_port;
                break;
            case 1:
                ENVIRONMENT = stag_endpoint;
                ENDPOINT_TENANT_YSX_PORT = stag_port;
                ENDPOINT_TENANT_YSX_IPC_PORT = stag_ipc_port;
                ENDPOINT_TENANT_YSX_IPC_UNIDIRECTIONAL_PORT = stag_ipc_port;
                BIND_INFO_PORT = stag_bind_info_port;
                break;
            case 2:
                ENVIRONMENT = prod_endpoint;
                ENDPOINT_TENANT_YSX_PORT = prod_port;
                ENDPOINT_TENANT_YSX_IPC_PORT = prod_ipc_port;
                ENDPOINT_TENANT_YSX_IPC_UNIDIRECTIONAL_PORT = prod_ipc_port;
                BIND_INFO_PORT = prod_bind_info_port;
                break;
            // An unknown code still overwrites SERVER_ENV but keeps the earlier host and ports.
            default:
                break;
        }
    }

    public static final void setCloudEnvironment(int env) {
        // Any nonzero value selects "cn".
        if (env == 0) {
            DOMAIN = "io";
        } else {
            DOMAIN = "cn";
        }
    }
}
