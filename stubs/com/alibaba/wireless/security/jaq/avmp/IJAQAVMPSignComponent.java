// Stand-in for the Alibaba security SDK's request signer interface: not the real SDK.
package com.alibaba.wireless.security.jaq.avmp;

public interface IJAQAVMPSignComponent {
    boolean initialize();

    byte[] avmpSign(int signType, byte[] input);
}
