<script type="text/javascript">
function workOnImages() {
    $('img').not('.gallery img').click(function (e) {
        e.preventDefault();
        Android.startZoomOnImageActivity($(this).attr('src'));
    });
}
</script>
