package core.resolve;

import event.EventTracker;

// 一次组件解析请求
public interface ComponentQuery {

    // 当前查询的目标类型
    Class<?> getTargetType();

    // 当前查询的拦截器列表
    EventTracker[] getInterceptors();

    // 上级查询
    ComponentQuery getParent();
}
