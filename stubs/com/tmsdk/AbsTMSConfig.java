// Stand-in for the TMSDK ad SDK (not served by any registry): its configuration.
package com.tmsdk;

/** TMSDK 配置 */
public abstract class AbsTMSConfig {

    /** 服务器地址 */
    public abstract String getServerAddress();
}
