package net.telvonix.widget.classify.simple;

/**
 * 按主列表、子列表两级数据工作的 Adapter
 */
public abstract class PrimitiveSimpleAdapter implements BaseSimpleAdapter {
}
