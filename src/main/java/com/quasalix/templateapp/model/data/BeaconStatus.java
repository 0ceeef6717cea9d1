package com.quasalix.templateapp.model.data;

/**
 * The first three values are proximity ranges; incomming and outgoing report a change between
 * ranges.
 */
public enum BeaconStatus {
    immediate,      // 近い
    near,           // 中間域
    far,            // 遠い
    none,           // 変化なし（デフォルト値）
    incomming,      // 近づいた
    outgoing        // 離れた
}
