package n1;

public interface Executable<R> {
}
