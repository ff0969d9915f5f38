/*
 * Declares a single lookup that maps a target class to its ComponentQuery.
 */
package core.resolve;

// 根据目标类型得到对应的 ComponentQuery
public interface ComponentResolver {

    ComponentQuery resolve(Class<?> targetType);
}
