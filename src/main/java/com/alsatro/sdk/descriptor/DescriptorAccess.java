package com.alsatro.sdk.descriptor;

import com.google.protobuf.DescriptorProtos;

/**
 * 用于访问 DescriptorProtos 中消息类型的辅助类
 */
public final class DescriptorAccess {

  /**
   * 获取 DescriptorProtos 中定义的消息类型
   * 
   * @param index 消息类型的索引
   * @return DescriptorProtos 中对应索引的消息类型
   */
  public static Object getMessageType(int index) { 
    // Throws IndexOutOfBoundsException when index is not below the number of message types in the
    // descriptor.
    return DescriptorProtos.getDescriptor().getMessageTypes().get(index); 
  }
}
