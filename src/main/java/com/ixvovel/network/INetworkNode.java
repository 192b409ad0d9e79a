/*
 * Lets a wired node store the position of the mainframe it belongs to, with null meaning it is not
 * connected.
 */
package com.ixvovel.network;

import net.minecraft.core.BlockPos;

import org.jetbrains.annotations.Nullable;

/** 有线节点方块实体接口：记录所属主机位置（null = 未接入）。 */
public interface INetworkNode {
    void setNetworkOwner(@Nullable BlockPos ownerPos);

    @Nullable
    BlockPos getNetworkOwner();
}
