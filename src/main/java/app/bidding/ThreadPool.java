package app.bidding;

public class ThreadPool {
}
