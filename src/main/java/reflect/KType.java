package reflect;

public interface KType {
}
