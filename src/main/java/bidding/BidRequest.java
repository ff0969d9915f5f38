package bidding;

public class BidRequest {
}
