package com.ixvovel.network;

/** 网络方块标记接口：寻主时沿此类方块搜索。 */
public interface INetworkBlock {
}
