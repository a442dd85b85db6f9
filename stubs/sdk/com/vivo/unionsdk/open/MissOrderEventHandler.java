// Stand-in for the vivo union SDK's MissOrderEventHandler: receives the paid orders not yet reported complete, from
// VivoUnionSDK.queryMissOrderResult.
package com.vivo.unionsdk.open;

import java.util.List;

public interface MissOrderEventHandler {
    void process(List<OrderResultInfo> orderResultInfos);
}
